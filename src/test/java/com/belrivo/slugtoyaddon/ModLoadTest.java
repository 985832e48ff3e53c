/*
 * Boots the mod and checks what it registered: exactly three entity types, three items and one
 * recipe serializer in the mod's namespace, plus the renderer class Host holds for each toy entity
 * type.
 */
package com.belrivo.slugtoyaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.belrivo.slugtoyaddon.client.ToyBallRenderer;
import com.belrivo.slugtoyaddon.client.TrampolineRenderer;
import com.belrivo.slugtoyaddon.client.WheelRenderer;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;

class ModLoadTest {

    private static ResourceLocation id(String path) {
        return new ResourceLocation("slugtoyaddon", path);
    }

    @Test
    void theHostLoadsTheModWithItsRegistrationsAndRenderers() {
        TestWorld.boot();
        // The keys are compared as whole sets, so an extra registration fails as surely as a
        // missing one; the ball's item is slug_toy, while its entity is toy_ball.
        assertEquals(Set.of(id("toy_ball"), id("trampoline"), id("wheel")), ForgeRegistries.ENTITY_TYPES.getKeys());
        assertEquals(Set.of(id("slug_toy"), id("trampoline"), id("wheel")), ForgeRegistries.ITEMS.getKeys());
        assertEquals(Set.of(id("toy_dyeing")), ForgeRegistries.RECIPE_SERIALIZERS.getKeys());
        assertInstanceOf(ToyBallRenderer.class, Host.RENDERERS.get(ModEntities.TOY_BALL.get()));
        assertInstanceOf(TrampolineRenderer.class, Host.RENDERERS.get(ModEntities.TRAMPOLINE.get()));
        assertInstanceOf(WheelRenderer.class, Host.RENDERERS.get(ModEntities.WHEEL.get()));
    }
}
