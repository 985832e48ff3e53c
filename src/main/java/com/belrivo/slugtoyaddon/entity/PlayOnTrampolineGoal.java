/*
 * Drives a slug toward a trampoline in two modes that share the per-run fields: pathfinding to a
 * standoff point, refreshed every 10 ticks, and direct steering with wall probing once progress
 * stalls or no path exists. m_8036_ picks the target and handles cooldowns, and m_8056_ resets
 * state and issues the first path. m_8037_ runs each tick and ends a run through m_8041_, which
 * clears the target so that m_8045_ fails. Decisions are logged under a [ToyTramp] prefix.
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
 * Makes a slug walk to the nearest free trampoline within 12 blocks.
 *
 * <p>The slug first paths to a standoff point next to the trampoline. If
 * navigation stalls or no path is found, it steers directly toward the
 * trampoline, hopping over one-block walls and sidestepping higher ones.
 */
public class PlayOnTrampolineGoal extends Goal {

    private static final Logger LOGGER = LogUtils.getLogger();

    // Horizontal distance at which the trampoline counts as reached.
    private static final double RIM_DISTANCE = 1.2;

    // Ticks without progress before switching to steering.
    private static final int NAV_STALL_TICKS = 10;
    // How far ahead to probe for a wall.
    private static final double WALL_PROBE_RANGE = 0.8;
    /** Give up on a wall we cannot jump after this many stuck ticks. */
    private static final int GIVE_UP_TICKS = 80;
    /**
     * Calls of m_8036_ to sit out after giving up on a wall. It shares the cooldown counter with
     * the shorter 40 and 20 back-offs.
     */
    private static final int GIVE_UP_COOLDOWN = 600;

    private final SlugEntity slug;
    private TrampolineEntity trampoline;
    /** Ticks to wait before searching again. */
    private int cooldown;
    /**
     * -1 marks no earlier sample, so the first pathing tick always counts as a stall, because any
     * distance is at least -1.03.
     */
    private double lastDist = -1;
    private int navStall;
    /** Steer directly instead of pathing; see {@link #pathToStandoff}. */
    private boolean steering;
    /** Ticks a wall has stopped us since we last stood clear of one; escalates to sidestepping. */
    private int blocked;
    /** Side to sidestep to (1 or -1). */
    private int detourSide = 1;
    private boolean detourTriedBoth;

    public PlayOnTrampolineGoal(SlugEntity slug) {
        this.slug = slug;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Each call made while cooling down spends one unit and skips the area search, so a
        // cooldown of 40 delays the next search by 40 calls.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (!SlugPlayCooldown.canPlay(slug)) {
            cooldown = 40;
            return false;
        }
        List<TrampolineEntity> trampolines = slug.m_9236_().m_45976_(
                TrampolineEntity.class, slug.m_20191_().m_82400_(12.0));
        if (trampolines.isEmpty()) {
            return false;
        }
        // Nearest first.
        trampolines.sort(Comparator.comparingDouble(slug::m_20280_));
        // Skip trampolines that are busy for this slug.
        trampolines.removeIf(t -> t.isSlugBusy(slug));
        if (trampolines.isEmpty()) {
            cooldown = 40;
            return false;
        }
        trampoline = trampolines.get(0);
        return true;
    }

    @Override
    public boolean m_8045_() {
        return trampoline != null
                && trampoline.m_6084_()
                && !trampoline.isSlugBusy(slug)
                && slug.m_20280_(trampoline) <= 256.0; // 16 blocks
    }

    @Override
    public void m_8056_() {
        // Reset on every start because one goal object serves the slug across many runs. A stale
        // steering flag would skip pathing, and a stale blocked count would bring on an early
        // give-up.
        lastDist = -1;
        navStall = 0;
        steering = false;
        blocked = 0;
        detourSide = 1;
        detourTriedBoth = false;
        // Start with a clean navigation.
        slug.m_21573_().m_26573_();
        pathToStandoff(1.0);
        LOGGER.info("[ToyTramp] goal start, slug at {} blocks", String.format("%.2f", slug.m_20270_(trampoline)));
    }

    @Override
    public void m_8041_() {
        // Clearing the target makes m_8045_ return false, which is how m_8037_ ends a run early.
        trampoline = null;
        slug.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        TrampolineEntity tramp = trampoline;
        if (tramp == null || !tramp.m_6084_()) {
            return;
        }
        if (tramp.isSlugBusy(slug)) {
            cooldown = 20;
            this.m_8041_();
            return;
        }
        slug.m_21563_().m_24960_(tramp, 30.0F, 30.0F);
        // Horizontal distance only.
        double dx = tramp.m_20185_() - slug.m_20185_();
        double dz = tramp.m_20189_() - slug.m_20189_();
        // Height is ignored, so arrival depends only on horizontal offset. For example, dx 0.9 and
        // dz 0.6 give about 1.08, which is within RIM_DISTANCE and ends the run.
        double d = Math.sqrt(dx * dx + dz * dz);

        if (d <= RIM_DISTANCE) {
            slug.m_21573_().m_26573_();
            toyLog("rim reached", d);
            this.m_8041_();
            return;
        }

        if (steering) {
            // Steer directly toward the trampoline.
            slug.m_21573_().m_26573_();
            double len = Math.max(0.0001, d);
            double dirX = dx / len, dirZ = dz / len;
            Level level = slug.m_9236_();
            // The probe sits 0.8 blocks ahead along the unit direction and 0.25 above the slug's
            // Y. A slug at x 10.5 heading due +x therefore tests the block at x 11.
            BlockPos probe = BlockPos.m_274561_(
                    slug.m_20185_() + dirX * WALL_PROBE_RANGE,
                    slug.m_20186_() + 0.25,
                    slug.m_20189_() + dirZ * WALL_PROBE_RANGE);
            // wall and hop check
            boolean wallAhead = !level.m_8055_(probe).m_60812_(level, probe).m_83281_();
            BlockPos above = probe.m_7494_();
            // hoppable runs the same shape test on the block one above the probe. A wall with open
            // space there is treated as a one-block step until GIVE_UP_TICKS of hopping have not
            // cleared it (a fence, say); then it is sidestepped or given up on like a higher wall.
            boolean hoppable = level.m_8055_(above).m_60812_(level, above).m_83281_();
            double wantX = tramp.m_20185_();
            double wantZ = tramp.m_20189_();
            if (!wallAhead) {
                // A hop lifts the probe above the wall, so only a clear tick on the ground resets.
                if (slug.m_20096_()) blocked = 0;
                detourTriedBoth = false;
            } else {
                if (blocked == 0) {
                    LOGGER.info("[ToyTramp] obstacle at {} blocks from trampoline, hoppable={}",
                            String.format("%.2f", d), hoppable);
                }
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
                        LOGGER.info("[ToyTramp] giving up, walled in on both sides at {} blocks", String.format("%.2f", d));
                        cooldown = GIVE_UP_COOLDOWN;
                        this.m_8041_();
                        return;
                    }
                }
            }
            // The target keeps the slug's current Y, so the move is purely horizontal and getting
            // over walls relies on the jump requests above.
            slug.m_21566_().m_6849_(wantX, slug.m_20186_(), wantZ, 1.0);
            slug.f_19812_ = true;
            if (slug.f_19797_ % 40 == 0) {
                toyLog("steering", d);
            }
            // Steering returns before the stall check, and nothing in m_8037_ clears steering, so
            // once it is on it stays on until m_8056_ starts a new run.
            return;
        } else if (slug.f_19797_ % 10 == 0) {
            pathToStandoff(1.0);
        }

        // Count ticks without progress; switch to steering when stalled.
        if (d >= lastDist - 0.03 || slug.m_21573_().m_26571_()) {
            navStall++;
        } else {
            navStall = 0;
        }
        lastDist = d;
        if (navStall >= NAV_STALL_TICKS) {
            Path p = slug.m_21573_().m_26570_();
            LOGGER.info("[ToyTramp] nav stalled at {} blocks (path: {}, collision: {}), switching to steering", String.format("%.2f", d), p == null ? "NULL" : "len " + p.m_77398_() + " idx " + p.m_77399_(), slug.f_19862_);
            navStall = 0;
            steering = true;
        } else if (slug.f_19797_ % 60 == 0) {
            toyLog("pathing", d);
        }
    }

    /** Logs the current mode, distance and navigation state. */
    private void toyLog(String mode, double dist) {
        LOGGER.info("[ToyTramp] {} at {} blocks, nav inProgress={} startable? tick {}", mode, String.format("%.2f", dist), slug.m_21573_().m_26572_(), slug.f_19797_);
    }

    /**
     * Picks a point two blocks to the side (and half a block ahead) to get
     * around a wall, hopping if the side is only one block high. Tries the
     * other side once before giving up.
     */
    private boolean sidestepDestination(Level level, double dirX, double dirZ, double[] out) {
        double px = slug.m_20185_();
        double py = slug.m_20186_();
        double pz = slug.m_20189_();
        for (int attempt = 0; attempt < 2; attempt++) {
            // The lateral vector is the heading turned a quarter turn and signed by detourSide.
            // Heading +x with side 1 gives (0, 1), so the detour point is 2 blocks along +z and
            // 0.5 ahead.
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
            // The flip persists into later calls. Once detourTriedBoth is set, attempt 1 retests
            // the same side instead of switching back.
            if (attempt == 0 && !detourTriedBoth) {
                detourSide = -detourSide;
                detourTriedBoth = true;
            }
        }
        // Reached only when every probed side had a wall with no open block above it.
        return false;
    }

    private void pathToStandoff(double speed) {
        // A point 1.6 blocks from the trampoline, on the slug's side.
        double dx = slug.m_20185_() - trampoline.m_20185_();
        double dz = slug.m_20189_() - trampoline.m_20189_();
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d < 0.0001) {
            d = 0.0001;
        }
        double stop = 1.6;
        // Worked example: a slug 4 east and 3 south gives d = 5 and an offset of (1.28, 0.96),
        // which is 1.6 long.
        double x = trampoline.m_20185_() + dx / d * stop;
        double z = trampoline.m_20189_() + dz / d * stop;
        Path path = slug.m_21573_().m_26524_(x, slug.m_20186_(), z, 0);
        // m_8056_ also calls this, so a slug with no route to the standoff point starts its run
        // already steering.
        if (path == null) {
            // No path: steer directly.
            steering = true;
            if (slug.f_19797_ % 60 == 0) {
                LOGGER.info("[ToyTramp] createPath returned NULL for standoff at {}", String.format("%.2f", d));
            }
        } else {
            slug.m_21573_().m_26536_(path, speed);
        }
    }
}
