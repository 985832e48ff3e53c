/* Stand-in for the host mod's SlugStorage: stores a slug in a capsule item. */
package falconnex.legendsofslugterra;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SlugStorage {
    public static final Item CAPSULE = new Item(new Item.Properties().m_41487_(1));

    /** A capsule holding what the host keeps of a slug, its trust (in whole points), in its "entityData" element. */
    public static ItemStack CreateCapsuleFromSlug(Entity entity, Player player) {
        ItemStack capsule = new ItemStack(CAPSULE);
        capsule.m_41698_("entityData").m_128405_("Trust", (int) ((SlugEntity) entity).getTrust());
        return capsule;
    }
}
