/*
 * Runs server-side play sessions for slugs around a placed trampoline. Each tick the entity falls
 * or stops, then updateSessionsAndBounce ages every SlugSession, gathers nearby live slugs and
 * hands each one to handle. handle picks one path per slug: centering and bouncing it on the deck,
 * hopping it aboard from close range, or dragging a stalled slug toward the mat around walls.
 * onLanding and launchSlug split each bounce into a queued landing and a delayed launch, sharing
 * bouncePending, launchTimer and pacing on the session. Sessions live only in the in-memory map,
 * and SlugPlayCooldown decides which slugs get one.
 */
package com.belrivo.slugtoyaddon.entity;

import com.mojang.logging.LogUtils;
import com.belrivo.slugtoyaddon.ModItems;
import com.belrivo.slugtoyaddon.item.SlugToyItem;

import falconnex.legendsofslugterra.SlugEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Ground trampoline deployed from the Trampoline item.
 *
 * Slugs nearby are drawn onto the mat on their own. Each slug gets a session:
 * it bounces a few times, is thrown off the mat, and then gets a shared play
 * cooldown before it can play again.
 *
 * The bounce animation is one-shot (triggerableAnim "small_bounce"), fired on
 * each landing; the controller STOPs once the triggered animation is done.
 */
public class TrampolineEntity extends Entity implements GeoEntity {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final String ANIM_SMALL_BOUNCE = "animation.trampoline.small_bounce";
    private static final String CONTROLLER_NAME = "controller";
    private static final String TRIGGER_NAME = "small_bounce";

    // Tuning ------------------------------------------------------------
    private static final float FIRST_BOUNCE_XP = 6.0f;
    /**
     * Upward launches per session. The landing after the third launch throws the slug off instead,
     * so a full session is four landings: three bounces and one throw.
     */
    private static final int BOUNCES_PER_SESSION = 3;
    /** Shared play cooldown started when a session ends. */
    private static final int SESSION_COOLDOWN_TICKS = 1200;

    /**
     * Also keeps an inactive session in the map until it runs out, because removal waits for
     * pacing to reach zero.
     */
    private static final int BOUNCE_PACE_TICKS = 22;     // ticks between landings
    private static final int LAUNCH_DELAY_TICKS = 3;     // launch 3 ticks after landing
    /**
     * A pending launch is cancelled if the slug's feet rise more than 0.3 above the deck top
     * before launchTimer expires.
     */
    private static final double LAUNCH_WINDOW = 0.3;     // max height above deck for a pending launch
    private static final int BOARD_PACE_TICKS = 12;      // ticks between boarding hops

    // Ticks a slug may be out of range before its session is dropped
    private static final int WANDER_GRACE_TICKS = 20;
    /**
     * Horizontal distance from the trampoline's center within which a slug counts as standing on
     * the deck.
     */
    private static final double TOP_SURFACE_RADIUS = 0.62;
    /**
     * The scan box is this entity's box grown by 8 horizontally and 2.5 vertically, so its corners
     * reach further than 8. The approach branch in handle checks horiz <= 8 itself.
     */
    private static final double MANAGE_RADIUS = 8.0;     // slugs within this range are managed
    /**
     * Slugs that are off the deck but within 1.35 blocks horizontally are hopped on rather than
     * pulled.
     */
    private static final double BOARD_RADIUS = 1.35;
    private static final double BOARD_VY = 0.40;
    /**
     * Divides (horiz - 0.30) to get the boarding hop's horizontal speed, which is then clamped to
     * 0.06..0.18.
     */
    private static final double BOARD_VX_DIV = 8.0;
    /**
     * Horizontal speed set each tick on a stalled slug while it is pulled toward the mat.
     */
    private static final double PULL_SPEED = 0.09;
    /**
     * Consecutive no-progress ticks before the direct pull takes over from the slug's own
     * navigation.
     */
    private static final int STUCK_TICKS = 15;
    /**
     * How far ahead, and to each side, block collision is probed during the pull.
     */
    private static final double WALL_PROBE_RANGE = 0.8;

    /**
     * Solid to collisions for as long as the entity is alive.
     */
    @Override
    public boolean m_5829_() { return m_6084_(); }
    /**
     * Extra stalled ticks beyond STUCK_TICKS, 95 in total, before a slug walled in on both sides
     * is given up on.
     */
    private static final int GIVE_UP_TICKS = 80;

    /**
     * Replaces the slug's whole velocity at launch, so any sideways motion it had is dropped.
     */
    private static final double BOUNCE_VY = 0.60;    // bounce height so the slug visibly comes off the mat
    /**
     * Upper bound on the per-tick centering nudge. Closer than 0.75 blocks to the center, the
     * horiz * 0.08 term is smaller and is used instead.
     */
    private static final double CENTER_PULL = 0.06;  // pull slug toward deck center over surface

    /**
     * Keyed by slug UUID. Entries are added in handle and removed in updateSessionsAndBounce, once
     * a session is inactive, its pacing is spent and its slug has left the range.
     */
    private final Map<UUID, SlugSession> sessions = new HashMap<>();

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TrampolineEntity(EntityType<? extends TrampolineEntity> type, Level level) {
        super(type, level);
        // Keeps block collision on for the move call in the tick, so the deck settles onto the
        // ground.
        this.f_19794_ = false;
    }

    @Override
    protected void m_8097_() {}

    /**
     * Transition length is 4 ticks. onLanding fires the trigger on every landing, including the
     * final one that throws the slug off.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // This controller drives only the trigger-based small_bounce and STOPs
        // once the triggered animation has played, so the bounce does not loop.
        controllers.add(new AnimationController<>(this, CONTROLLER_NAME, 4, state ->
                state.getController().isPlayingTriggeredAnimation()
                        ? PlayState.CONTINUE : PlayState.STOP)
                .triggerableAnim(TRIGGER_NAME, RawAnimation.begin().thenPlay(ANIM_SMALL_BOUNCE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = this.m_20184_();

        if (!this.m_20096_()) {
            this.m_20334_(motion.f_82479_, motion.f_82480_ - 0.04, motion.f_82481_); // gravity
        } else {
            this.m_20334_(0, 0, 0); // full stop on the ground
        }
        // Moves by the resulting velocity against block collisions, so a trampoline placed in the
        // air drops until it lands.
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // Session logic runs only on the server and only while the entity has not been removed, so
        // sessions exist only in the server-side instance.
        if (!this.m_9236_().f_46443_ && !this.m_213877_()) {
            updateSessionsAndBounce();
        }
    }

    /**
     * Ages every session's counters once per tick before any slug is handled, so a launchTimer of 3
     * set on a landing launches on the third tick after it. It then handles each live, unmounted slug
     * in range and updates grace for the sessions of slugs that were not seen.
     */
    private void updateSessionsAndBounce() {
        Iterator<Map.Entry<UUID, SlugSession>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            SlugSession s = it.next().getValue();
            if (s.pacing > 0) s.pacing--;
            if (s.launchTimer > 0) s.launchTimer--;
            // Only inactive sessions are removed, and only once their pacing is zero and their slug
            // was out of range on the last tick, so a slug approaching the mat keeps its stall count.
            if (!s.active && s.pacing <= 0 && s.grace > 0) it.remove();
        }

        List<SlugEntity> slugs = m_9236_().m_45976_(
                SlugEntity.class, this.m_20191_().m_82377_(MANAGE_RADIUS, 2.5, MANAGE_RADIUS));

        Set<UUID> handled = new HashSet<>();
        for (SlugEntity slug : slugs) {
            // Dead or riding slugs are skipped and not marked present for the grace check below.
            if (!slug.m_6084_() || slug.m_20159_()) continue;
            // Marked before handle runs, so a slug still on cooldown counts as present and has its
            // grace reset, even though handle returns early for it.
            handled.add(slug.m_20148_());
            handle(slug);
        }
        // Wander grace: slugs that drift out of range briefly keep their session.
        // Only deactivate after WANDER_GRACE_TICKS of continuous absence.
        for (Map.Entry<UUID, SlugSession> e : sessions.entrySet()) {
            SlugSession s = e.getValue();
            if (handled.contains(e.getKey())) {
                s.grace = 0;
            } else if (s.grace < WANDER_GRACE_TICKS) {
                s.grace++;
            }
            // Deactivating only flags the session; it is removed on a later tick once pacing is
            // zero.
            if (s.active && s.grace >= WANDER_GRACE_TICKS) s.active = false;
        }
    }

    /**
     * Drives one in-range slug for this tick, choosing by its position relative to the deck. On
     * top it is centered and bounced; grounded within BOARD_RADIUS it hops on; farther out it gets
     * the pull once stalled. dx and dz point from the trampoline's center to the slug. They serve
     * as the outward direction for launches and, negated, as the inward direction for hops and
     * pulls.
     */
    private void handle(SlugEntity slug) {
        // Slugs on cooldown get no new session and are left alone, and any session they already
        // have is left untouched.
        if (!SlugPlayCooldown.canPlay(slug)) return;
        // Creates an inactive session on first sight; it becomes active on boarding or on the
        // slug's first landing.
        SlugSession s = sessions.computeIfAbsent(slug.m_20148_(), id -> new SlugSession());

        AABB deck = this.m_20191_();
        AABB slugBox = slug.m_20191_();
        double dx = slug.m_20185_() - this.m_20185_();
        double dz = slug.m_20189_() - this.m_20189_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // On the deck: feet at most 0.07 below the deck top and within the surface radius
        boolean aboveDeck = slugBox.f_82289_ >= deck.f_82292_ - 0.07 && horiz <= TOP_SURFACE_RADIUS;
        // Height of the slug's feet above the deck top. It is negative for a slug standing beside
        // the mat below the deck surface.
        double relY = slugBox.f_82289_ - deck.f_82292_;

        // Center pull during active sessions — keeps slugs from drifting off the deck
        if (aboveDeck && s.active) {
            // Scale pull with distance to avoid overshoot oscillation
            double d = Math.max(0.15, horiz);
            // Example: at horiz 0.5, d is 0.5 and pull is min(0.06, 0.04) = 0.04, so 0.04 of
            // inward speed is added. At horiz 0.1, d is clamped to 0.15 and the added speed is
            // about 0.1 / 0.15 × 0.008 ≈ 0.005.
            double pull = Math.min(CENTER_PULL, horiz * 0.08);
            Vec3 m = slug.m_20184_();
            slug.m_20334_(m.f_82479_ - dx / d * pull, m.f_82480_, m.f_82481_ - dz / d * pull);
        }

        // Contact means the slug is on the deck with its feet no more than 0.1 above it, and is
        // either grounded or rising no faster than 0.05. A slug on its way down therefore counts
        // before it actually touches.
        boolean contact = aboveDeck && relY <= 0.1
                && (slug.m_20096_() || slug.m_20184_().f_82480_ <= 0.05);

        // A landing sets up the next bounce; the pending bounce is launched below.
        if (contact && s.pacing <= 0 && !s.bouncePending) {
            // pacing blocks another landing for 22 ticks, and bouncePending blocks one while the
            // previous launch is still queued.
            onLanding(slug, s);
        }

        if (s.bouncePending) {
            // Slug left the deck before the launch — cancel the pending bounce
            if (!aboveDeck || relY > LAUNCH_WINDOW) {
                // Cancelling leaves pacing running, so the next landing can only come after the
                // rest of the 22 ticks.
                s.bouncePending = false;
            } else if (s.launchTimer <= 0) {
                // The direction points outward from the center and is used only by the final
                // throw. Below 0.1 blocks from center it shrinks: horiz 0.05 gives a vector 0.5
                // long.
                launchSlug(slug, s, dx / Math.max(0.1, horiz), dz / Math.max(0.1, horiz));
            }
        } else if (!aboveDeck && slug.m_20096_()) {
            // Airborne slugs off the deck fall through untouched, so a hop already in flight is
            // not redirected.
            if (horiz <= BOARD_RADIUS) {
                // Close to the mat: hop onto it
                if (s.pacing <= 0) {
                    // Boarding starts the session with full bouncesLeft, so the first landing
                    // after it still earns the first-bounce XP.
                    if (!s.active) {
                        s.active = true;
                        s.bouncesLeft = BOUNCES_PER_SESSION;
                    }
                    double d = Math.max(0.1, horiz);
                    // Example: horiz 1.0 gives (1.0 - 0.30) / 8 = 0.0875. Below 0.78 blocks the
                    // 0.06 floor applies, and at the 1.35 limit the speed is about 0.131.
                    double vxMag = Math.max(0.06, Math.min(0.18, (horiz - 0.30) / BOARD_VX_DIV));
                    slug.m_20334_(-(dx / d) * vxMag, BOARD_VY, -(dz / d) * vxMag);
                    // Marks the velocity change so it is sent to clients.
                    slug.f_19812_ = true;
                    // Holds off a second hop for 12 ticks while the first is in the air.
                    s.pacing = BOARD_PACE_TICKS;
                }
            } else if (horiz <= MANAGE_RADIUS) {
                // Approach: once the slug stops making progress toward the mat,
                // stop its navigation and pull it toward the mat center directly.
                if (horiz >= s.lastHoriz - 0.03) s.stuck++; else s.stuck = 0;
                // The comparison above counts a tick as stalled unless distance dropped by more
                // than 0.03. Because lastHoriz starts at -1, the first tick always counts as
                // stalled.
                s.lastHoriz = horiz;
                // One tick of real progress resets stuck to 0, so the pull disengages as soon as
                // the slug moves inward on its own again.
                if (s.stuck >= STUCK_TICKS) {
                    // Halts the slug's navigation so it does not fight the velocity set below.
                    slug.m_21573_().m_26573_();
                    double d = Math.max(0.1, horiz);
                    Vec3 m = slug.m_20184_();
                    double ux = -(dx / d);         // horizontal unit vector toward mat center
                    double uz = -(dz / d);

                    // Wall detection: the block ahead is a wall when it has collision;
                    // it is hoppable when the block above it has none.
                    Level level = m_9236_();
                    // The probe sits 0.8 ahead toward the mat and 0.25 above the slug's feet, so
                    // it tests the block at the slug's own level.
                    BlockPos probe = BlockPos.m_274561_(
                            slug.m_20185_() + ux * WALL_PROBE_RANGE,
                            slug.m_20186_() + 0.25,
                            slug.m_20189_() + uz * WALL_PROBE_RANGE);
                    boolean wallAhead = !level.m_8055_(probe)
                            .m_60812_(level, probe).m_83281_();
                    // Example: a one-block step has collision at probe and none above it, so it is
                    // a wall but hoppable; a two-high wall is not hoppable.
                    BlockPos above = probe.m_7494_();
                    boolean hoppable = level.m_8055_(above)
                            .m_60812_(level, above).m_83281_();

                    // Logs only when stuck is exactly 15, which is the first pulled tick of each
                    // stall.
                    if (wallAhead && s.stuck == STUCK_TICKS) {
                        LOGGER.info("[ToyTramp] glide-pull blocked at {} blocks, hoppable={}",
                                String.format("%.2f", horiz), hoppable);
                    }

                    // Blocked directly ahead and not hoppable, or still blocked after 95 stalled
                    // ticks (a fence, say) — route the pull sideways around the wall. Two attempts
                    // are made: the second after flipping the detour side once.
                    boolean walled = false;
                    if (!wallAhead) {
                        s.detourTriedBoth = false; // clear of anything — reset for next
                    } else if (!hoppable || s.stuck >= STUCK_TICKS + GIVE_UP_TICKS) {
                        // Each attempt probes 0.8 blocks to the current detourSide. A passable
                        // side bends ux and uz and ends the loop; a blocked side flips detourSide
                        // at most once per wall before the second attempt.
                        for (int attempt = 0; attempt < 2; attempt++) {
                            // (lx, lz) is (ux, uz) turned 90 degrees, with detourSide choosing
                            // which of the two perpendiculars.
                            double lx = -uz * s.detourSide, lz = ux * s.detourSide;
                            BlockPos lp = BlockPos.m_274561_(
                                    slug.m_20185_() + lx * WALL_PROBE_RANGE,
                                    slug.m_20186_() + 0.25,
                                    slug.m_20189_() + lz * WALL_PROBE_RANGE);
                            boolean latWall = !level.m_8055_(lp)
                                    .m_60812_(level, lp).m_83281_();
                            BlockPos la = lp.m_7494_();
                            boolean latHoppable = level.m_8055_(la)
                                    .m_60812_(level, la).m_83281_();
                            if (latWall && !latHoppable) {
                                // With detourTriedBoth already set, the side is not flipped again
                                // and the second attempt probes the same side.
                                if (attempt == 0 && !s.detourTriedBoth) {
                                    // First side walled — try the other side
                                    s.detourSide = -s.detourSide; s.detourTriedBoth = true;
                                }
                                if (attempt == 1) walled = true; // both sides blocked
                                continue; // try second side or give up
                            }
                            // Found a passable side (open air or step-up block).
                            // Hop only when there is a step to climb.
                            if (latWall && latHoppable && slug.m_20096_()) slug.m_21569_().m_24901_();
                            // Steer mostly sideways, with some pull toward the mat
                            // Example: heading (1, 0) with detourSide 1 gives lateral (0, 1) and a
                            // blend of (0.4, 1), normalized to about (0.37, 0.93).
                            ux = lx + ux * 0.4; uz = lz + uz * 0.4;
                            double n = Math.sqrt(ux * ux + uz * uz);
                            if (n < 1e-4) n = 1e-4; ux /= n; uz /= n;
                            break;
                        }
                        // Gives up only after 95 stalled ticks with both sides blocked. Until then
                        // ux and uz are left unchanged, so the pull keeps heading straight at the
                        // mat.
                        if (walled && s.stuck >= STUCK_TICKS + GIVE_UP_TICKS) {
                            LOGGER.info("[ToyTramp] glide-pull giving up, walled in on both sides at {} blocks",
                                    String.format("%.2f", horiz));
                            // Back off for a while before trying again
                            s.stuck = 0; s.lastHoriz = -1; s.pacing = 300;
                            // Resetting stuck means 15 more stalled ticks must pass before the
                            // pull resumes. Meanwhile pacing 300 holds off hops and landings for
                            // this session.
                            return;
                        }
                    } else if (slug.m_20096_()) {
                        // Hoppable step ahead and on the ground — jump so it climbs it.
                        slug.m_21569_().m_24901_();
                    }

                    // Pull toward the mat (or along the detour); keep y-velocity so hops clear the block.
                    slug.m_20334_(ux * PULL_SPEED, m.f_82480_, uz * PULL_SPEED);
                    slug.f_19812_ = true;
                    // Turns the slug to look at the trampoline, limited to 30 degrees of turn on
                    // each axis.
                    slug.m_21563_().m_24960_(this, 30f, 30f);

                    if (s.stuck == STUCK_TICKS) {
                        LOGGER.info("[ToyTramp] glide-pull engaged, slug at {} blocks",
                                String.format("%.2f", horiz));
                    }
                }
            }
        }
    }

    /**
     * Called only from handle on a fresh contact. It activates a session that has not boarded yet
     * and pays trust XP only on the session's first landing, while bouncesLeft is still full. It
     * then queues the launch that launchSlug carries out three ticks later.
     */
    private void onLanding(SlugEntity slug, SlugSession s) {
        if (!s.active) {
            s.active = true;
            s.bouncesLeft = BOUNCES_PER_SESSION;

        }
        if (s.bouncesLeft == BOUNCES_PER_SESSION) {
            // first-bounce XP - see FIRST_BOUNCE_XP above
            SlugToyItem.grantTrustXp(slug, FIRST_BOUNCE_XP);

        }
        // Queue the launch LAUNCH_DELAY_TICKS from now and play the bounce animation.
        s.bouncePending = true;
        s.launchTimer = LAUNCH_DELAY_TICKS;
        s.pacing = BOUNCE_PACE_TICKS;
        // Fired on every landing, including the last one, whose launch throws the slug off.
        triggerAnim(CONTROLLER_NAME, TRIGGER_NAME);
    }

    /**
     * Performs the queued launch. With bounces left, it sends the slug straight up at BOUNCE_VY
     * and counts one off. At zero, it throws the slug 0.3 outward and 0.5 up, ends the session and
     * starts the 1200-tick shared cooldown, after which handle ignores the slug.
     */
    private void launchSlug(SlugEntity slug, SlugSession s, double dirX, double dirZ) {
        s.bouncePending = false;
        if (s.bouncesLeft <= 0) {
            // Last bounce: throw the slug off the mat and end the session
            slug.m_20334_(dirX * 0.3, 0.5, dirZ * 0.3);
            slug.f_19812_ = true;
            s.active = false;
            SlugPlayCooldown.startCooldown(slug, SESSION_COOLDOWN_TICKS);
            return;
        }
        slug.m_20334_(0, BOUNCE_VY, 0);
        slug.f_19812_ = true;
        s.bouncesLeft--;
    }

    /**
     * True only while the slug has an active session here; inactive sessions waiting for removal
     * count as not busy.
     */
    public boolean isSlugBusy(SlugEntity slug) {
        SlugSession s = sessions.get(slug.m_20148_());
        return s != null && s.active;
    }

    /** Not pushed by other entities — a slug on the mat can't shove it off. */
    @Override
    public boolean m_6094_() { return false; }

    /**
     * Lets the entity be targeted, which routes player clicks to the interaction below.
     */
    @Override
    public boolean m_6087_() { return true; }

    /**
     * On the server, picking the trampoline up returns its item to the inventory, or drops it when
     * the inventory has no room, and then removes the entity. The result is success on the client
     * and consume on the server.
     */
    @Override
    public @NotNull InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!this.m_9236_().f_46443_) {
            ItemStack tramp = new ItemStack(ModItems.TRAMPOLINE.get());
            if (!player.m_150109_().m_36054_(tramp)) {
                player.m_36176_(tramp, false);
            }
            this.m_146870_();
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * Nothing is saved, so sessions start empty after a reload.
     */
    @Override protected void m_7378_(@NotNull CompoundTag tag) {}

    @Override protected void m_7380_(@NotNull CompoundTag tag) {}

    /**
     * Uses Forge's spawn packet so the client creates this entity.
     */
    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Per-slug state for one trampoline. pacing and launchTimer count down each tick in
     * updateSessionsAndBounce, stuck counts stalled approach ticks, and detourSide and
     * detourTriedBoth remember the wall detour between ticks.
     */
    private static class SlugSession {
        /**
         * Countdown shared by landing and boarding: 22 after a landing, 12 after a hop and 300
         * after giving up on a walled-in slug.
         */
        int pacing;
        /**
         * Upward launches still owed; 0 means the next launch is the throw-off.
         */
        int bouncesLeft;
        boolean active;
        /**
         * Set by onLanding together with launchTimer 3; cleared by the launch or when the slug
         * leaves the launch window.
         */
        boolean bouncePending;
        int launchTimer;
        int grace;                 // ticks spent not-detected; deactivate only after grace gate
        double lastHoriz = -1;     // for stuck-detection: distance to mat at previous tick
        int stuck;                 // ticks we've had no progress toward mat
        int detourSide = 1;        // wall navigation: which side we're detouring (+1/-1), persists across ticks
        boolean detourTriedBoth;   // detour side already flipped for the current wall
    }
}
