/*
 * Covers trampoline placement and pickup, the bounce-and-throw cycle, hopping onto the mat, busy
 * sessions and the pull that draws a stalled slug to the mat. slugInSession boards a slug on a new
 * trampoline and then moves it, so a test can start with the session on and the slug anywhere.
 * pulled spots the pull by its fixed horizontal speed.
 */
package com.belrivo.slugtoyaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrivo.slugtoyaddon.entity.SlugPlayCooldown;
import com.belrivo.slugtoyaddon.entity.TrampolineEntity;

import com.mojang.blaze3d.vertex.PoseStack;

import falconnex.legendsofslugterra.SlugEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animation.AnimationController;

import standin.Host;

class TrampolineTest {
    private final ServerLevel level = TestWorld.floor();
    private final Player player = TestWorld.player(level, 0);

    private TrampolineEntity trampoline(double x, double z) {
        return TestWorld.spawn(level, ModEntities.TRAMPOLINE.get(), x, 1, z);
    }

    private static double horizontal(SlugEntity slug, TrampolineEntity trampoline) {
        return Math.hypot(slug.m_20185_() - trampoline.m_20185_(), slug.m_20189_() - trampoline.m_20189_());
    }

    private static boolean pulled(SlugEntity slug) {
        Vec3 motion = slug.m_20184_();
        // The pull is recognised by a horizontal speed of exactly 0.09 (within 1e-9); any other
        // motion counts as not pulled.
        return Math.abs(Math.hypot(motion.f_82479_, motion.f_82481_) - 0.09) < 1.0E-9;
    }

    /** A slug that boards a new trampoline at (0.5, 0.5) from beside it, then stands at (x, z) with its session on. */
    private SlugEntity slugInSession(double x, double z) {
        SlugEntity slug = TestWorld.slug(level, 0.5, 1, -0.7);
        TrampolineEntity trampoline = trampoline(0.5, 0.5);
        // The slug at z -0.7 is 1.2 from the mat centre; it gets up to 3 ticks to board.
        for (int tick = 0; tick < 3 && !trampoline.isSlugBusy(slug); tick++) level.tick();
        assertTrue(trampoline.isSlugBusy(slug));
        // Moving the slug and zeroing its motion leaves the session on, while later ticks start
        // from rest.
        slug.m_6034_(x, 1, z);
        slug.m_20256_(Vec3.f_82478_);
        return slug;
    }

    @Test
    void theItemPlacesATrampolineCentredAboveTheFloorAndIsUsedUp() {
        ItemStack stack = new ItemStack(ModItems.TRAMPOLINE.get(), 2);
        assertEquals(InteractionResult.CONSUME, TestWorld.useOnFloor(player, stack, 3, 4));
        // Finds the placed trampoline in a box grown by 20 around the player.
        TrampolineEntity placed = level.m_45976_(TrampolineEntity.class, player.m_20191_().m_82400_(20)).get(0);
        assertEquals(new Vec3(3.5, 1, 4.5).toString(), placed.m_20182_().toString());
        assertEquals(1, stack.getCount());
    }

    @Test
    void placementNeedsAFloorAFreeCellAndNoOneButThePlacerInTheBox() {
        ItemStack stack = new ItemStack(ModItems.TRAMPOLINE.get(), 8);
        level.setBlock(new BlockPos(-5, 3, -5), BlockState.STONE);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Clicking the east face of a stone floating at y 3 targets a cell with no floor beneath
        // it, so placement fails.
        assertEquals(InteractionResult.FAIL, ModItems.TRAMPOLINE.get().m_6225_(
                new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockPos(-5, 3, -5), Direction.EAST)));
        // A stone on (2, 1, 2) fills the cell above the clicked floor, so placement fails.
        TestWorld.stone(level, 2, 2, 1);
        assertEquals(InteractionResult.FAIL, TestWorld.useOnFloor(player, stack, 2, 2));
        // A slug at (5.0, 4.5) is inside the box of cell (4, 4), so placement fails.
        TestWorld.slug(level, 5.0, 1, 4.5);
        assertEquals(InteractionResult.FAIL, TestWorld.useOnFloor(player, stack, 4, 4));
        // Now the placer itself stands in the box of cell (6, 6), and placement still succeeds.
        player.m_6034_(6.5, 1, 6.5);
        assertEquals(InteractionResult.CONSUME, TestWorld.useOnFloor(player, stack, 6, 6));
        // Only the one successful use spent an item: 8 becomes 7.
        assertEquals(7, stack.getCount());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void aSlugOnTheDeckBouncesThreeTimesGainsTrustOnceIsThrownAndRests() {
        // The slug drops from y 2 onto the spot where the trampoline is then placed at cell (0,
        // 0).
        SlugEntity slug = TestWorld.slug(level, 0.8, 2, 0.5);
        TestWorld.useOnFloor(player, new ItemStack(ModItems.TRAMPOLINE.get()), 0, 0);
        TrampolineEntity trampoline = level.m_45976_(TrampolineEntity.class, slug.m_20191_().m_82400_(2)).get(0);
        EntityRenderer renderer = Host.RENDERERS.get(ModEntities.TRAMPOLINE.get());
        AnimationController<?> bounce = trampoline.getAnimatableInstanceCache().getManager().getAnimationControllers().get("controller");
        int bounces = 0, thrown = 0, landingAnimations = 0;
        long thrownAt = 0;
        boolean wasPlaying = false;
        for (int tick = 0; tick < 400; tick++) {
            level.tick();
            // The renderer is called every tick so the animation controller keeps updating.
            renderer.m_7392_(trampoline, 0, 0, new PoseStack(), null, 0);
            // Vertical motion 0.6 marks a bounce and 0.5 the throw. Trust is already 6 at the
            // first bounce and still 6 at the end, so it is gained only once.
            if (slug.m_20184_().f_82480_ == 0.6) {
                bounces++;
                assertEquals(6f, slug.getTrust());
            }
            if (slug.m_20184_().f_82480_ == 0.5) {
                thrown++;
                thrownAt = level.m_46467_();
                assertFalse(trampoline.isSlugBusy(slug));
                assertFalse(SlugPlayCooldown.canPlay(slug));
            }
            // Counts the ticks where a triggered animation starts; four starts are expected, one
            // more than the bounces.
            if (bounce.isPlayingTriggeredAnimation() && !wasPlaying) landingAnimations++;
            wasPlaying = bounce.isPlayingTriggeredAnimation();
        }
        assertEquals(3, bounces);
        assertEquals(1, thrown);
        assertEquals(4, landingAnimations);
        assertEquals(6f, slug.getTrust());
        assertFalse(trampoline.isSlugBusy(slug));
        // Ticks up to thrownAt + 1199 and still on cooldown; one more tick frees the slug, so the
        // rest is 1200 ticks from the tick the throw was seen.
        TestWorld.tick(level, (int) (thrownAt + 1199 - level.m_46467_()));
        assertFalse(SlugPlayCooldown.canPlay(slug));
        level.tick();
        assertTrue(SlugPlayCooldown.canPlay(slug));
    }

    @Test
    void aSlugBesideTheMatHopsOn() {
        SlugEntity slug = TestWorld.slug(level, 0.5, 1, -0.7);
        TrampolineEntity trampoline = trampoline(0.5, 0.5);
        level.tick();
        // The slug beside the mat at z -0.7 hops on: it gets vertical 0.4 and +z motion toward the
        // centre at z 0.5.
        assertEquals(0.4, slug.m_20184_().f_82480_);
        assertTrue(slug.m_20184_().f_82481_ > 0);
        TestWorld.tick(level, 25);
        assertEquals(6f, slug.getTrust());
        // After 25 ticks it has earned trust 6 and stands within 0.62 of the centre.
        assertTrue(horizontal(slug, trampoline) < 0.62);
    }

    @Test
    void rightClickingGivesBackTheTrampolineOrDropsItWhenTheInventoryIsFull() {
        TrampolineEntity trampoline = trampoline(2.5, 2.5);
        assertEquals(InteractionResult.CONSUME, trampoline.m_6096_(player, InteractionHand.MAIN_HAND));
        assertTrue(player.m_150109_().getItem(0).m_150930_(ModItems.TRAMPOLINE.get()));
        assertFalse(trampoline.m_6084_());
        TestWorld.fillInventory(player);
        trampoline(2.5, 2.5).m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(TestWorld.dropped(level).m_150930_(ModItems.TRAMPOLINE.get()));
    }

    @Test
    void theGoalSkipsATrampolineThatIsBusyForTheSlug() {
        SlugEntity slug = slugInSession(0.5, -0.7);
        trampoline(6.5, 0.5);
        TestWorld.tick(level, 5);
        // The slug is busy with the trampoline at (0.5, 0.5), so the goal takes it to the one at x
        // 6.5 instead.
        assertTrue(slug.m_20185_() > 1);
    }

    @Test
    void aStalledSlugIsPulledToTheMatOverAStepAndRoundATwoHighWallOnEitherSideOrAFence() {
        // A fence, flat, a step, a two-high wall, and that wall with its first side (-x) walled too.
        for (int setup = -1; setup < 4; setup++) {
            if (setup < 0) level.setBlock(new BlockPos(0, 1, -4), BlockState.FENCE);
            TestWorld.stone(level, 0, -4, Math.min(setup, 2));
            if (setup == 3) TestWorld.stone(level, -1, -5, 2);
            SlugEntity slug = slugInSession(0.5, -4.5);
            int ticks = 0;
            while (slug.getTrust() == 0 && ticks++ < 1500) level.tick();
            assertEquals(6f, slug.getTrust(), "setup " + setup);
            // Clears every entity and the two wall cells before the next setup; the stone at (-1,
            // -5) is placed only in the last setup.
            level.getEntities().forEach(e -> e.m_146870_());
            level.setBlock(new BlockPos(0, 1, -4), BlockState.AIR);
            level.setBlock(new BlockPos(0, 2, -4), BlockState.AIR);
        }
    }

    @Test
    void aSlugWalledInOnBothSidesIsGivenUpOn() {
        // A two-high wall to the north and stones at x -1 and 1 box in the slug at z -4.25.
        TestWorld.stone(level, 0, -4, 2);
        TestWorld.stone(level, -1, -5, 2);
        TestWorld.stone(level, 1, -5, 2);
        SlugEntity slug = slugInSession(0.5, -4.25);
        int firstPull = -1, tick = 0;
        while (firstPull < 0 && tick++ < 100) {
            level.tick();
            if (pulled(slug)) firstPull = tick;
        }
        int run = 1;
        // Counts the consecutive pulled ticks from the first one on: exactly 80, after which the
        // pull stops and stays off.
        for (level.tick(); pulled(slug) && run < 200; level.tick()) run++;
        assertEquals(80, run);
        TestWorld.tick(level, 10);
        assertFalse(pulled(slug));
    }

    @Test
    void aSlugThatHasNotBoardedIsPulledOnceItStalls() {
        TestWorld.stone(level, 0, -4, 2);
        TestWorld.stone(level, -1, -5, 2);
        TestWorld.stone(level, 1, -5, 2);
        // This slug never boarded and has no session, yet it is still pulled within 40 ticks.
        SlugEntity slug = TestWorld.slug(level, 0.5, 1, -4.25);
        trampoline(0.5, 0.5);
        int tick = 0;
        while (!pulled(slug) && tick++ < 40) level.tick();
        assertTrue(pulled(slug));
    }

    @Test
    void aSessionSurvivesAShortAbsenceAndEndsAfterTwentyTicksAway() {
        // The slug is 11 blocks from the trampoline, so a box grown by 12 still finds it.
        SlugEntity slug = slugInSession(11.5, 0.5);
        TrampolineEntity trampoline = level.m_45976_(TrampolineEntity.class, slug.m_20191_().m_82400_(12)).get(0);
        TestWorld.tick(level, 10);
        slug.m_6034_(0.5, 1, -4.5);
        // One tick back near the mat, at (0.5, -4.5), keeps the session alive.
        level.tick();
        assertTrue(trampoline.isSlugBusy(slug));
        slug.m_6034_(11.5, 1, 0.5);
        // Away again, the session holds for 19 ticks and ends on the 20th.
        TestWorld.tick(level, 19);
        assertTrue(trampoline.isSlugBusy(slug));
        level.tick();
        assertFalse(trampoline.isSlugBusy(slug));
    }
}
