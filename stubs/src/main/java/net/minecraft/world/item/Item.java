/* Stand-in for Minecraft's Item, with Forge's initializeClient hook. */
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item {
    public Item(Properties properties) {
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /** The stand-in's stacks have no size limit, so the properties keep nothing. */
    public static class Properties {

        public Properties m_41487_(int maxStackSize) {
            return this;
        }
    }
}
