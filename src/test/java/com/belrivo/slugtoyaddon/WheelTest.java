/*
 * Covers wheel placement, docking, the slow and fast run phases, the throw and rest, pickup,
 * saving mid-run, the seat pose and what the client sees of the run. runner() gives each test a
 * slug already docked on a wheel at (0.5, 0.5), and the player faces EAST, which shapes both the
 * placed yaw and the cells that placement checks.
 */
package com.belrivo.slugtoyaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrivo.slugtoyaddon.entity.SlugPlayCooldown;
import com.belrivo.slugtoyaddon.entity.WheelEntity;

import com.mojang.blaze3d.vertex.PoseStack;

import falconnex.legendsofslugterra.SlugEntity;

import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animation.AnimationController;

import standin.Host;

class WheelTest {
    /**
     * Yaw -90 is the direction the player faces here; placement checks the cells toward +x.
     */
    private static final float EAST = -90;
    private final ServerLevel level = TestWorld.floor();
    private final Player player = TestWorld.player(level, EAST);

    private WheelEntity wheel(double x, double z) {
        return TestWorld.spawn(level, ModEntities.WHEEL.get(), x, 1, z);
    }

    /** A slug standing on the deck of a new wheel at (0.5, 0.5), docked after one tick. */
    private SlugEntity runner() {
        SlugEntity slug = TestWorld.slug(level, 0.8, 1, 0.5);
        // The slug is ticked once before the wheel exists, so it has settled; one tick after the
        // wheel appears it has docked.
        level.tick();
        WheelEntity wheel = wheel(0.5, 0.5);
        level.tick();
        assertTrue(wheel.isSlugBusy(slug));
        return slug;
    }

    private WheelEntity theWheel() {
        return level.m_45976_(WheelEntity.class, player.m_20191_().m_82400_(20)).get(0);
    }

    @Test
    void theItemPlacesAWheelFacingThePlayerCentredAboveTheFloor() {
        ItemStack stack = new ItemStack(ModItems.WHEEL.get(), 2);
        assertEquals(InteractionResult.CONSUME, TestWorld.useOnFloor(player, stack, 3, 4));
        WheelEntity wheel = theWheel();
        assertEquals(new Vec3(3.5, 1, 4.5).toString(), wheel.m_20182_().toString());
        // A player yaw of -90 gives a wheel yaw of 270.
        assertEquals(270f, wheel.m_146908_());
        assertEquals(1, stack.getCount());
    }

    @Test
    void placementIsRefusedWhenTheUpperBaseCellTheCellInFrontOrTheOneAboveItIsBlocked() {
        ItemStack stack = new ItemStack(ModItems.WHEEL.get(), 2);
        // Stone at (3, 2, 8) blocks the upper base cell above the clicked floor.
        level.setBlock(new BlockPos(3, 2, 8), BlockState.STONE);
        assertEquals(InteractionResult.FAIL, TestWorld.useOnFloor(player, stack, 3, 8));
        // Stone at (4, 1, 4) blocks the cell in front (+x) of the base.
        level.setBlock(new BlockPos(4, 1, 4), BlockState.STONE);
        assertEquals(InteractionResult.FAIL, TestWorld.useOnFloor(player, stack, 3, 4));
        // Stone at (4, 2, 0) blocks the cell above the one in front.
        level.setBlock(new BlockPos(4, 2, 0), BlockState.STONE);
        assertEquals(InteractionResult.FAIL, TestWorld.useOnFloor(player, stack, 3, 0));
        // No item was spent on any of the three refusals.
        assertEquals(2, stack.getCount());
    }

    @Test
    void aDockedSlugRunsSlowThenFastGainsTrustAndIsThrownOffIntoARest() {
        SlugEntity slug = runner();
        WheelEntity wheel = theWheel();
        for (int run = 1; run <= 1200; run++) {
            level.tick();
            assertFalse(wheel.m_5829_());
            if (run < 1200) {
                // Slow for run ticks 1 to 900 and fast from 901; m_5829_ stays false all through
                // the run.
                assertEquals(run > 900, wheel.isSlugInFastPhase(slug), "run tick " + run);
                assertTrue(wheel.isSlugOnWheel(slug));
            }
        }
        // A full 1200-tick run adds 20 trust, compared within 1e-4 because it is a float.
        assertEquals(20f, slug.getTrust(), 1.0E-4);
        assertEquals(0.5, slug.m_20184_().f_82480_);
        assertFalse(wheel.hasRunner());
        assertFalse(slug.isNoGravity());
        // m_5829_ turns true 30 ticks after the throw.
        TestWorld.tick(level, 29);
        assertFalse(wheel.m_5829_());
        level.tick();
        assertTrue(wheel.m_5829_());
        // 29 + 1 + 5969 = 5999 ticks after the throw the slug still rests; on tick 6000 it may
        // play again.
        TestWorld.tick(level, 5969);
        assertFalse(SlugPlayCooldown.canPlay(slug));
        level.tick();
        assertTrue(SlugPlayCooldown.canPlay(slug));
    }

    @Test
    void pickingTheWheelUpFreesTheRunnerWithNoRestAndGivesTheItemBackOrDropsItWhenTheInventoryIsFull() {
        SlugEntity slug = runner();
        WheelEntity wheel = theWheel();
        TestWorld.tick(level, 100);
        // Picking the wheel up at run tick 100 restores gravity without any cooldown.
        assertEquals(InteractionResult.CONSUME, wheel.m_6096_(player, InteractionHand.MAIN_HAND));
        assertFalse(slug.isNoGravity());
        assertTrue(SlugPlayCooldown.canPlay(slug));
        assertTrue(player.m_150109_().getItem(0).m_150930_(ModItems.WHEEL.get()));
        assertFalse(wheel.m_6084_());
        TestWorld.fillInventory(player);
        wheel(4.5, 4.5).m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(TestWorld.dropped(level).m_150930_(ModItems.WHEEL.get()));
    }

    @Test
    void aSlugAFewBlocksAwayWalksToTheWheelAndDocks() {
        WheelEntity wheel = wheel(0.5, 0.5);
        // The slug starts about 5 blocks off and gets 200 ticks to walk over and dock.
        SlugEntity slug = TestWorld.slug(level, 4.5, 1, 3.5);
        int ticks = 0;
        while (!wheel.isSlugBusy(slug) && ticks++ < 200) level.tick();
        assertTrue(wheel.isSlugBusy(slug));
    }

    @Test
    void aSlugOnCooldownInTheAirOnALedgeOrBesideTheDeckDoesNotDock() {
        // Four slugs that must not dock: one on the deck but on cooldown, one at y 1.3 with no
        // gravity, one on a stone ledge at y 2, and one beside the deck at z -0.8.
        SlugEntity resting = TestWorld.slug(level, 0.8, 1, 0.5);
        SlugPlayCooldown.startCooldown(resting, 100);
        TestWorld.slug(level, 0.5, 1.3, 0.8).m_20242_(true);
        level.setBlock(new BlockPos(1, 1, 0), BlockState.STONE);
        TestWorld.slug(level, 1.2, 2, 0.5);
        TestWorld.slug(level, 0.5, 1, -0.8);
        level.tick();
        WheelEntity wheel = wheel(0.5, 0.5);
        level.tick();
        assertFalse(wheel.hasRunner());
    }

    @Test
    void aRunnerThatIsGoneEndsTheRunWithNoRest() {
        SlugEntity slug = runner();
        WheelEntity wheel = theWheel();
        TestWorld.tick(level, 50);
        // After m_146870_ on the runner, the next tick ends the run: m_5829_ stays false and no
        // cooldown is started.
        slug.m_146870_();
        level.tick();
        assertFalse(wheel.hasRunner());
        assertFalse(wheel.m_5829_());
        assertTrue(SlugPlayCooldown.canPlay(slug));
    }

    @Test
    void theGoalBacksOffWhileAnotherSlugRunsTheWheel() {
        runner();
        WheelEntity wheel = theWheel();
        SlugEntity other = TestWorld.slug(level, 4.5, 1, 0.5);
        TestWorld.tick(level, 100);
        // The second slug, starting 4 blocks off, is kept more than 3.5 away while the wheel is
        // taken.
        assertTrue(other.m_20270_(wheel) > 3.5);
    }

    @Test
    void theGoalPassesAWheelAnotherSlugRunsForAFreeOne() {
        runner();
        // With the first wheel taken, the other slug goes to the free wheel at x 10.5 and docks on
        // it.
        WheelEntity free = wheel(10.5, 0.5);
        SlugEntity other = TestWorld.slug(level, 4.5, 1, 0.5);
        TestWorld.tick(level, 100);
        assertTrue(free.isSlugBusy(other));
    }

    @Test
    void aRunGoesOnAfterTheWheelAndItsRunnerAreSavedAndLoaded() {
        SlugEntity slug = runner();
        WheelEntity wheel = theWheel();
        // 1000 run ticks, then the slug and the wheel are loaded into a new level; the slug is
        // spawned at seat height first.
        TestWorld.tick(level, 1000);
        ServerLevel reloaded = TestWorld.floor();
        SlugEntity loadedSlug = TestWorld.slug(reloaded, 0.5, 1.13, 0.5);
        loadedSlug.load(slug.saveWithoutId(new CompoundTag()));
        TestWorld.spawn(reloaded, ModEntities.WHEEL.get(), 0.5, 1, 0.5).load(wheel.saveWithoutId(new CompoundTag()));
        // The run goes on from tick 1000: no gravity through tick 1199, and on tick 1200 it ends
        // with a cooldown, so the run count survives the save.
        TestWorld.tick(reloaded, 199);
        assertTrue(loadedSlug.isNoGravity());
        reloaded.tick();
        assertFalse(loadedSlug.isNoGravity());
        assertFalse(SlugPlayCooldown.canPlay(loadedSlug));
    }

    @Test
    void aRunningSlugIsKeptOnTheSeatWithEveryYawAtTheRunYaw() {
        SlugEntity slug = runner();
        WheelEntity wheel = theWheel();
        TestWorld.tick(level, 2);
        // The seat is the wheel centre, 0.13 above its base.
        assertEquals(new Vec3(0.5, 1.13, 0.5).toString(), slug.m_20182_().toString());
        float runYaw = wheel.getSlugRunYaw();
        // A wheel spawned at yaw 0 gives a run yaw of 90.
        assertEquals(90f, runYaw);
        // Every yaw field, including the previous-tick ones, holds the run yaw, so no turn is
        // interpolated between ticks.
        assertEquals(List.of(runYaw, runYaw, runYaw, runYaw, runYaw, runYaw),
                List.of(slug.m_146908_(), slug.f_19859_, slug.yBodyRot, slug.yHeadRot, slug.f_20884_, slug.f_20886_));
    }

    @Test
    void onTheClientASeatedSlugWalksTwiceAsFastInTheFastPhase() {
        runner();
        WheelEntity wheel = theWheel();
        Level client = new Level(true);
        WheelEntity clientWheel = Host.clientCopy(wheel, client);
        SlugEntity clientSlug = TestWorld.slug(client, 0.5, 1.13, 0.5);
        AnimationController<?> walk = clientSlug.getAnimatableInstanceCache().getManager().getAnimationControllers().get("movement");
        // Ticks add up: 1, then 900 more makes run tick 901, the first fast tick.
        for (int run : new int[] {1, 900}) {
            TestWorld.tick(level, run);
            // The wheel's synced data reaches the client copy only through sendTo before the
            // client tick.
            wheel.getEntityData().sendTo(clientWheel.getEntityData());
            client.tick();
            walk.process(clientSlug.f_19797_, name -> 0);
            assertEquals(run == 900 ? 2.0 : 1.0, walk.getAnimationSpeed());
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void theSpinFollowsTheSyncedRunState() {
        SlugEntity slug = runner();
        WheelEntity wheel = theWheel();
        Level client = new Level(true);
        EntityRenderer renderer = Host.RENDERERS.get(ModEntities.WHEEL.get());
        // Ticks add up to run ticks 1, 901 and 1201; by 1201 the run has ended, so nothing plays.
        for (int run : new int[] {1, 900, 300}) {
            TestWorld.tick(level, run);
            WheelEntity copy = Host.clientCopy(wheel, client);
            renderer.m_7392_(copy, 0, 0, new PoseStack(), null, 0);
            AnimationController<?> spin = copy.getAnimatableInstanceCache().getManager().getAnimationControllers().get("wheel");
            if (run == 300) {
                assertNull(spin.getPlaying());
            } else {
                assertEquals(List.of(run == 1 ? WheelEntity.ANIM_SPIN : WheelEntity.ANIM_SPIN_FAST), spin.getPlaying().getAnimationNames());
                // The spin plays at 1.3333333333333333 in the slow phase and at 1.0666666666666667
                // in the fast one.
                assertEquals(run == 1 ? 1.3333333333333333 : 1.0666666666666667, spin.getAnimationSpeed());
            }
        }
    }
}
