/*
 * Runs the steering, giving-up, nearest-toy and range rules on both toy types, each case in a new
 * floor level. Steering slugs start at x 11.5 with the toy at x 0.5, so the goal has to get them
 * across 11 blocks. The reaches helper only measures horizontal distance against the 1.2 rim.
 */
package com.belrivo.slugtoyaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrivo.slugtoyaddon.entity.SlugPlayCooldown;

import falconnex.legendsofslugterra.SlugEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/**
 * The rules PlayOnTrampolineGoal and PlayOnWheelGoal share, each case run for both toys. Slugs that
 * steer start more than 8 blocks from the toy, beyond the trampoline's own pull.
 */
class ToyGoalTest {

    private static List<EntityType<? extends Entity>> toys() {
        // Boots first, so the registry entries behind the entity types can be read.
        TestWorld.boot();
        return List.of(ModEntities.TRAMPOLINE.get(), ModEntities.WHEEL.get());
    }

    /** Whether the slug comes within the trampoline's rim distance (1.2) of the toy in the given ticks. */
    private static boolean reaches(ServerLevel level, Entity toy, SlugEntity slug, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // Checked before each tick, so a slug that is already in range passes without any
            // tick.
            if (Math.hypot(slug.m_20185_() - toy.m_20185_(), slug.m_20189_() - toy.m_20189_()) <= 1.2) return true;
            level.tick();
        }
        return false;
    }

    @Test
    void theGoalSteersWhenPathingStallsHopsAStepAndSidestepsATwoHighWallOrAFenceItCannotHop() {
        for (EntityType<? extends Entity> type : toys()) {
            // Height 0 is a fence: one block with nothing above it, yet too high to hop.
            for (int height = 0; height <= 2; height++) {
                ServerLevel level = TestWorld.floor();
                Entity toy = TestWorld.spawn(level, type, 0.5, 1, 0.5);
                // The barrier spans z -1 to 1 at x 9, squarely between the slug and the toy.
                for (int z = -1; z <= 1; z++) {
                    if (height == 0) level.setBlock(new BlockPos(9, 1, z), BlockState.FENCE);
                    TestWorld.stone(level, 9, z, height);
                }
                assertTrue(reaches(level, toy, TestWorld.slug(level, 11.5, 1, 0.5), 400), type + ", wall of height " + height);
            }
        }
    }

    @Test
    void aSlugWalledInOnBothSidesGivesUpAndSitsOut() {
        for (EntityType<? extends Entity> type : toys()) {
            ServerLevel level = TestWorld.floor();
            TestWorld.spawn(level, type, 0.5, 1, 0.5);
            // Stone two high at x 10 in front and at x 11 on both sides boxes the slug in, leaving
            // it open only behind (east).
            TestWorld.stone(level, 10, 0, 2);
            TestWorld.stone(level, 11, -1, 2);
            TestWorld.stone(level, 11, 1, 2);
            SlugEntity slug = TestWorld.slug(level, 11.5, 1, 0.5);
            TestWorld.tick(level, 120);
            // The front is opened after 120 ticks; if the slug stays past x 11 for 40 more ticks,
            // it has given up rather than still trying.
            level.setBlock(new BlockPos(10, 1, 0), BlockState.AIR);
            level.setBlock(new BlockPos(10, 2, 0), BlockState.AIR);
            TestWorld.tick(level, 40);
            assertTrue(slug.m_20185_() > 11, type.toString());
        }
    }

    @Test
    void theGoalTakesTheNearestOfTwoToys() {
        for (EntityType<? extends Entity> type : toys()) {
            ServerLevel level = TestWorld.floor();
            TestWorld.spawn(level, type, 0.5, 1, 10.5);
            TestWorld.spawn(level, type, 0.5, 1, -4.5);
            SlugEntity slug = TestWorld.slug(level, 0.5, 1, 0.5);
            // The toys sit 10 blocks (+z) and 5 blocks (-z) from the slug; after 10 ticks it has
            // moved below z -0.5, toward the nearer one.
            TestWorld.tick(level, 10);
            assertTrue(slug.m_20189_() < -0.5, type.toString());
        }
    }

    @Test
    void aSlugOnCooldownAndOneMoreThanTwelveBlocksAwayDoNotSetOut() {
        for (EntityType<? extends Entity> type : toys()) {
            ServerLevel level = TestWorld.floor();
            TestWorld.spawn(level, type, -0.5, 1, 0.5);
            SlugEntity resting = TestWorld.slug(level, -0.5, 1, 5.5);
            // This slug is 5 blocks from the toy but on a 100-tick cooldown; the other is 13
            // blocks away. Neither may move in 20 ticks.
            SlugPlayCooldown.startCooldown(resting, 100);
            SlugEntity beyond = TestWorld.slug(level, 12.5, 1, 0.5);
            TestWorld.tick(level, 20);
            assertEquals(List.of(5.5, 12.5), List.of(resting.m_20189_(), beyond.m_20185_()), type.toString());
        }
    }
}
