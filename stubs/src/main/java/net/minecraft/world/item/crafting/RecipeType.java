/* Stand-in for Minecraft's RecipeType. */
package net.minecraft.world.item.crafting;

import net.minecraft.world.inventory.CraftingContainer;

/**
 * An empty class here; Minecraft's RecipeType is an interface.
 */
public class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<Recipe<CraftingContainer>> f_44107_ = new RecipeType<>();
}
