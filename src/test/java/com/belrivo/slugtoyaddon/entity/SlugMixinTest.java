/*
 * Checks that a slug made in a server-side level has exactly the three toy goals. It also checks
 * that a play cooldown survives saving and loading into a fresh slug, reaches the capsule's
 * entityData and ends after 1200 level ticks.
 */
package com.belrivo.slugtoyaddon.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import falconnex.legendsofslugterra.SlugEntity;
import falconnex.legendsofslugterra.SlugStorage;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class SlugMixinTest {
    private final ServerLevel level = new ServerLevel();

    private SlugEntity slug() {
        return SlugEntity.TYPE.create(level);
    }

    @Test
    void aNewSlugHasTheThreeToyGoals() {
        List<Class<?>> goals = slug().f_21345_.getAvailableGoals().stream().<Class<?>>map(Object::getClass).toList();
        // List equality also checks order, so the goals must be added in this order and no others
        // may be added.
        assertEquals(List.of(PlayOnTrampolineGoal.class, PlayOnWheelGoal.class, PlayWithToyGoal.class), goals);
    }

    @Test
    void thePlayCooldownSurvivesSavingAndIsWrittenIntoTheCapsule() {
        SlugEntity slug = slug();
        SlugPlayCooldown.startCooldown(slug, 1200);
        SlugEntity loaded = slug();
        loaded.load(slug.saveWithoutId(new CompoundTag()));
        assertFalse(SlugPlayCooldown.canPlay(loaded));
        ItemStack capsule = SlugStorage.CreateCapsuleFromSlug(loaded, null);
        // m_128454_ gives 0L for a missing key or for a value stored as an int, so this passes
        // only if the cooldown is written as a long.
        assertEquals(1200L, capsule.getTag().getOrCreateCompound("entityData").m_128454_("SlugToyPlayCooldownUntil"));
        for (int i = 0; i < 1200; i++) level.tick();
        assertTrue(SlugPlayCooldown.canPlay(loaded));
    }
}
