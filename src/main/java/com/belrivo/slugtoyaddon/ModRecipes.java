/*
 * Registers one recipe serializer, "toy_dyeing", in a deferred register bound to the
 * "slugtoyaddon" namespace. The serializer builds ToyDyeingRecipe instances through its
 * constructor reference, so all matching and result logic lives in that recipe class.
 */
package com.belrivo.slugtoyaddon;

import com.belrivo.slugtoyaddon.recipe.ToyDyeingRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "slugtoyaddon");

    /**
     * The supplier runs only when the deferred register fires, so TOY_DYEING_SERIALIZER.get() is
     * usable only after registration.
     */
    public static final RegistryObject<RecipeSerializer<ToyDyeingRecipe>> TOY_DYEING_SERIALIZER =
            SERIALIZERS.register("toy_dyeing", () -> new SimpleCraftingRecipeSerializer<>(ToyDyeingRecipe::new));
}
