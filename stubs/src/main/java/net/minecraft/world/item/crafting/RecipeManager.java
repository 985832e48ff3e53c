/*
 * Stand-in for Minecraft's RecipeManager: loads the data recipes under a resource root, each built
 * by the serializer registered for its type, and finds the first crafting recipe that matches a grid.
 */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    /** Reads every data/NAMESPACE/recipes/PATH.json under the root as the recipe NAMESPACE:PATH. */
    public void load(Path root) throws IOException {
        // Loading adds to what earlier calls loaded; Minecraft's reload replaces the whole recipe
        // set.
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                Path relative = data.relativize(file);
                if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("recipes")) continue;
                String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                ResourceLocation id = new ResourceLocation(relative.getName(0).toString(), path.substring(0, path.length() - 5));
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(type);
                // An unknown type aborts the whole load here; Minecraft logs the parse error and
                // skips just that recipe.
                if (serializer == null) throw new IllegalStateException("no serializer " + type + " for recipe " + id);
                recipes.add(serializer.fromJson(id, json));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Optional<Recipe<CraftingContainer>> getRecipeFor(CraftingContainer grid, Level level) {
        return recipes.stream().filter(r -> r.m_6671_() == RecipeType.f_44107_)
                .map(r -> (Recipe<CraftingContainer>) r).filter(r -> r.matches(grid, level)).findFirst();
    }
}
