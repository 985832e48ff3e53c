/*
 * Reuses the trampoline goal's stall counting, wall probing and sidestep logic field for field. It
 * aims at the wheel's center instead of a standoff point and treats a busy wheel differently: one
 * busy for this slug keeps the run alive while navigation is halted each tick. Unlike the
 * trampoline goal, it rechecks SlugPlayCooldown while running and logs nothing.
 */
package com.belrivo.slugtoyaddon.entity;

import com.mojang.logging.LogUtils;

import falconnex.legendsofslugterra.SlugEntity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

import org.slf4j.Logger;

/**
 * Makes a slug walk to the nearest free wheel within 12 blocks.
 *
 * <p>Works like {@link PlayOnTrampolineGoal}, but paths to the wheel's
 * center and backs off while the wheel has a runner.
 */
public class PlayOnWheelGoal extends Goal {

    private static final Logger LOGGER = LogUtils.getLogger();

    // Horizontal distance at which the wheel counts as reached.
    private static final double DOCK_DISTANCE = 0.95;

    private static final int NAV_STALL_TICKS = 10;

    // How far ahead to probe for a wall.
    private static final double WALL_PROBE_RANGE = 0.8;
    /** Give up on a wall we cannot jump after this many stuck ticks. */
    private static final int GIVE_UP_TICKS = 80;
    /**
     * Calls of m_8036_ to sit out after giving up on a wall. It shares the counter with the 40 and
     * 20 back-offs.
     */
    private static final int GIVE_UP_COOLDOWN = 600;

    private final SlugEntity slug;
    private WheelEntity wheel;
    private int cooldown;
    /**
     * -1 means no earlier sample, so the first pathing tick always counts toward a stall.
     */
    private double lastDist = -1;
    private int navStall;
    private boolean steering;
    private int blocked;
    private int detourSide = 1;
    private boolean detourTriedBoth;

    public PlayOnWheelGoal(SlugEntity slug) {
        this.slug = slug;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (!SlugPlayCooldown.canPlay(slug)) {
            cooldown = 40;
            return false;
        }
        List<WheelEntity> wheels = slug.m_9236_().m_45976_(
                WheelEntity.class, slug.m_20191_().m_82400_(12.0));
        if (wheels.isEmpty()) {
            return false;
        }
        // Nearest first.
        wheels.sort(Comparator.comparingDouble(slug::m_20280_));
        // Skip wheels that have a runner, this slug or another.
        wheels.removeIf(WheelEntity::hasRunner);
        if (wheels.isEmpty()) {
            cooldown = 40;
            return false;
        }
        wheel = wheels.get(0);
        return true;
    }

    @Override
    public boolean m_8045_() {
        // While the wheel is busy for this slug, only liveness matters, so distance and
        // SlugPlayCooldown cannot end the run.
        if (wheel != null && wheel.isSlugBusy(slug)) {
            return wheel.m_6084_();
        }
        return wheel != null
                && wheel.m_6084_()
                && slug.m_20280_(wheel) <= 256.0 // 16 blocks
                && SlugPlayCooldown.canPlay(slug);
    }

    @Override
    public void m_8056_() {
        // Reset per run since the goal object is reused; a leftover steering flag would skip
        // pathing entirely.
        lastDist = -1;
        navStall = 0;
        steering = false;
        blocked = 0;
        detourSide = 1;
        detourTriedBoth = false;
        // Start with a clean navigation.
        slug.m_21573_().m_26573_();
        pathToWheel(1.0);
    }

    @Override
    public void m_8041_() {
        wheel = null;
        slug.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        WheelEntity w = wheel;
        if (w == null || !w.m_6084_()) {
            return;
        }
        // Busy for this slug holds the target but idles in place, so the run continues as long as
        // the wheel lives.
        if (w.isSlugBusy(slug)) {
            slug.m_21573_().m_26573_();
            return;
        }
        // A runner drops the target and delays the next search by 20 calls. It is checked after
        // the busy case, so a slug the wheel is busy for is never cooled down this way.
        if (w.hasRunner()) {
            cooldown = 20;
            this.m_8041_();
            return;
        }
        slug.m_21563_().m_24960_(w, 30.0F, 30.0F);
        // Horizontal distance only.
        double dx = w.m_20185_() - slug.m_20185_();
        double dz = w.m_20189_() - slug.m_20189_();
        // Docking needs 0.95 horizontally, closer than the trampoline's 1.2, since pathing aims at
        // the center. For example, dx 0.6 and dz 0.7 give about 0.92, which docks.
        double d = Math.sqrt(dx * dx + dz * dz);

        if (d <= DOCK_DISTANCE) {
            slug.m_21573_().m_26573_();
            this.m_8041_();
            return;
        }

        // Steering mirrors the trampoline goal. The move target is the wheel center unless a
        // sidestep overrides it for that tick.
        if (steering) {
            slug.m_21573_().m_26573_();
            double len = Math.max(0.0001, d);
            double dirX = dx / len, dirZ = dz / len;
            Level level = slug.m_9236_();
            BlockPos probe = BlockPos.m_274561_(
                    slug.m_20185_() + dirX * WALL_PROBE_RANGE,
                    slug.m_20186_() + 0.25,
                    slug.m_20189_() + dirZ * WALL_PROBE_RANGE);
            boolean wallAhead = !level.m_8055_(probe).m_60812_(level, probe).m_83281_();
            BlockPos above = probe.m_7494_();
            boolean hoppable = level.m_8055_(above).m_60812_(level, above).m_83281_();
            double wantX = w.m_20185_();
            double wantZ = w.m_20189_();
            if (!wallAhead) {
                // A hop lifts the probe above the wall, so only a clear tick on the ground resets.
                if (slug.m_20096_()) blocked = 0;
                detourTriedBoth = false;
            } else {
                // blocked also grows on hoppable ticks, so time spent hopping shortens the wait
                // before a failed sidestep gives up; a step still in the way after GIVE_UP_TICKS
                // of hopping is sidestepped like a higher wall.
                blocked++;
                if (hoppable && blocked <= GIVE_UP_TICKS) {
                    if (slug.m_20096_()) {
                        slug.m_21569_().m_24901_();
                    }
                } else {
                    double[] side = new double[2];
                    if (sidestepDestination(level, dirX, dirZ, side)) {
                        wantX = side[0];
                        wantZ = side[1];
                    } else if (blocked > GIVE_UP_TICKS) {
                        cooldown = GIVE_UP_COOLDOWN;
                        this.m_8041_();
                        return;
                    }
                }
            }
            slug.m_21566_().m_6849_(wantX, slug.m_20186_(), wantZ, 1.0);
            slug.f_19812_ = true;
            return;
        }

        // Re-pathing every 10 ticks refreshes the route, while the stall counter below still
        // samples on every tick.
        if (slug.f_19797_ % 10 == 0) {
            pathToWheel(1.0);
        }
        // Same stall rule as the trampoline goal: ten ticks in a row without closing more than
        // 0.03 blocks switch to steering.
        if (d >= lastDist - 0.03 || slug.m_21573_().m_26571_()) {
            navStall++;
        } else {
            navStall = 0;
        }
        lastDist = d;
        if (navStall >= NAV_STALL_TICKS) {
            navStall = 0;
            steering = true;
        }
    }

    /**
     * Same as the trampoline goal's sidestep. Heading -z with side 1 gives lx 1 and lz 0, so the
     * detour point is x+2 and z-0.5.
     */
    private boolean sidestepDestination(Level level, double dirX, double dirZ, double[] out) {
        double px = slug.m_20185_();
        double py = slug.m_20186_();
        double pz = slug.m_20189_();
        for (int attempt = 0; attempt < 2; attempt++) {
            double lx = -dirZ * detourSide;
            double lz = dirX * detourSide;
            BlockPos lp = BlockPos.m_274561_(px + lx * WALL_PROBE_RANGE, py + 0.25, pz + lz * WALL_PROBE_RANGE);
            boolean latWall = !level.m_8055_(lp).m_60812_(level, lp).m_83281_();
            BlockPos la = lp.m_7494_();
            boolean latHoppable = level.m_8055_(la).m_60812_(level, la).m_83281_();
            if (!latWall) {
                out[0] = px + lx * 2.0 + dirX * 0.5;
                out[1] = pz + lz * 2.0 + dirZ * 0.5;
                return true;
            }
            if (latHoppable) {
                if (slug.m_20096_()) {
                    slug.m_21569_().m_24901_();
                }
                out[0] = px + lx * 2.0 + dirX * 0.5;
                out[1] = pz + lz * 2.0 + dirZ * 0.5;
                return true;
            }
            if (attempt == 0 && !detourTriedBoth) {
                detourSide = -detourSide;
                detourTriedBoth = true;
            }
        }
        return false;
    }

    /**
     * Targets the center at the slug's current height. A null path sets steering, so a run started
     * with no route steers from m_8056_ on.
     */
    private void pathToWheel(double speed) {
        // Path straight to the wheel's center.
        Path path = slug.m_21573_().m_26524_(
                wheel.m_20185_(), slug.m_20186_(), wheel.m_20189_(), 0);
        if (path == null) {
            // No path: steer directly.
            steering = true;
        } else {
            slug.m_21573_().m_26536_(path, speed);
        }
    }
}
