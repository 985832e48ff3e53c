/*
 * Decides whether a crafting grid holds exactly one slug toy and one DyeItem with nothing else,
 * and builds the dyed toy from it. matches checks the grid, and assemble assumes matches accepted
 * it. assemble takes the toy from findToy and the dye from the grid, then sets the dye's color on
 * a copy of the toy.
 */
package com.belrivo.slugtoyaddon.recipe;

import com.belrivo.slugtoyaddon.ModItems;
import com.belrivo.slugtoyaddon.ModRecipes;
import com.belrivo.slugtoyaddon.item.SlugToyItem;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class ToyDyeingRecipe extends CustomRecipe {

    public ToyDyeingRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.TOY_DYEING_SERIALIZER.get();
    }

    /**
     * Scans the slots in order and returns the first slug toy stack, or ItemStack.f_41583_ if
     * there is none.
     */
    private static ItemStack findToy(CraftingContainer inv) {
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(ModItems.SLUG_TOY.get())) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    public boolean matches(CraftingContainer inv, Level level) {
        ItemStack toy = ItemStack.f_41583_;
        ItemStack dye = ItemStack.f_41583_;

        // A second toy, a second dye or any other item rejects the grid at once, so a toy with two
        // dyes fails.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;

            if (stack.m_150930_(ModItems.SLUG_TOY.get())) {
                if (!toy.m_41619_()) return false;
                toy = stack;
            } else if (stack.m_41720_() instanceof DyeItem) {
                if (!dye.m_41619_()) return false;
                dye = stack;
            } else {
                return false;
            }
        }

        // Both must have been seen, so a lone toy or a lone dye does not match.
        return !toy.m_41619_() && !dye.m_41619_();
    }

    @Override
    public ItemStack assemble(CraftingContainer inv, RegistryAccess regs) {
        ItemStack toy = findToy(inv);
        DyeItem dye = null;

        // The loop does not break, so the last DyeItem would win, but matches allows only one.
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_41720_() instanceof DyeItem d) {
                dye = d;
            }
        }

        ItemStack out = toy.m_41777_();
        out.m_41764_(1);

        SlugToyItem.setColor(out, dye.m_41089_().m_41070_());

        return out;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two ingredients need two cells, so a 1x2 grid passes and a 1x1 grid (product 1) fails.
        return width * height >= 2;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }
}
