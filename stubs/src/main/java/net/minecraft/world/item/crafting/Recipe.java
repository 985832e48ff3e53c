/* Stand-in for Minecraft's Recipe. */
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Omits Minecraft's abstract getResultItem and getId.
 */
public interface Recipe<C> {
    boolean matches(C container, Level level);

    ItemStack assemble(C container, RegistryAccess registries);

    boolean m_8004_(int width, int height);

    RecipeSerializer<?> m_7707_();

    RecipeType<?> m_6671_();
}
