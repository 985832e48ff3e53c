/* Stand-in for Forge's ForgeRegistries: the three registries the mod adds to. */
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class ForgeRegistries {
    /**
     * These start empty; Forge's hold the vanilla entries.
     */
    public static final IForgeRegistry<Item> ITEMS = new Registry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Registry<>();
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new Registry<>();

    private static final class Registry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

        @Override
        public void register(ResourceLocation key, V value) {
            if (entries.putIfAbsent(key, value) != null) throw new IllegalStateException("duplicate id " + key);
        }

        @Override
        public V getValue(ResourceLocation key) {
            // Unknown ids give null; Forge's item registry gives its default, air.
            return entries.get(key);
        }

        @Override
        public Set<ResourceLocation> getKeys() {
            return entries.keySet();
        }
    }
}
