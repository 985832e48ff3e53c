/*
 * Runs one slug at a time on a stationary wheel, with all run logic on the server and only the run
 * state synced to clients. Each server tick, updateRun either docks the first qualifying slug
 * standing on the wheel or, while a runner UUID is held, finds that slug and pins it to the seat
 * facing getSlugRunYaw. It also grants XP on a fixed interval and advances the phase, ending with
 * a throw and a cooldown. The synced state drives the client animation, and isSlugOnWheel,
 * isSlugInFastPhase and keepSlugCentered let other code query or pin the runner. Picking the wheel
 * up releases any runner first.
 */
package com.belrivo.slugtoyaddon.entity;

import com.mojang.logging.LogUtils;
import com.belrivo.slugtoyaddon.ModItems;
import com.belrivo.slugtoyaddon.item.SlugToyItem;

import falconnex.legendsofslugterra.SlugEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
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
 * Slug-powered hamster wheel deployed from the wheel item.
 *
 * A grounded slug standing on the wheel docks and runs it: the spin animation
 * plays while it runs, and trust XP is granted every XP_INTERVAL_TICKS. After
 * RUN_SLOW_TICKS the animation switches to the fast loop; RUN_TOTAL_TICKS
 * after docking the slug is launched off the wheel and gets a play cooldown.
 */
public class WheelEntity extends Entity implements GeoEntity {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final String ANIM_SPIN = "animation.hamster_wheel.spin";
    public static final String ANIM_SPIN_FAST = "animation.hamster_wheel.spin_fast";
    private static final String CONTROLLER_NAME = "wheel";

    // 0 = idle, 1 = slow run, 2 = fast run
    private static final EntityDataAccessor<Integer> DATA_RUN_STATE =
            SynchedEntityData.m_135353_(WheelEntity.class, EntityDataSerializers.f_135028_);

    // Run phases: slow loop for the first stage, then full speed for the rest
    private static final int RUN_SLOW_TICKS = 900;
    /**
     * runTicks 1 to 900 are the slow phase and 901 to 1200 the fast phase; the throw comes on tick
     * 1200.
     */
    private static final int RUN_TOTAL_TICKS = 1200;
    private static final int XP_INTERVAL_TICKS = 20;
    /**
     * Example: a full run makes 1200 / 20 = 60 grants of 1/3, 20 trust XP in total, 15 of it
     * during the slow phase.
     */
    private static final float XP_PER_GRANT = 1f / 3f; // granted once per XP interval
    /**
     * Play cooldown after a completed run, five times the trampoline's 1200.
     */
    private static final int SESSION_COOLDOWN_TICKS = 6000;

    /**
     * Maximum horizontal distance from the wheel's center at which a slug docks.
     */
    private static final double DOCK_RADIUS = 1.0;
    private static final double SLOT_Y = 0.13; // slug seated just above the deck floor

    private static final float RUN_YAW_OFFSET = 90f; // degrees added to the wheel's yaw for the running slug

    /**
     * UUID of the running slug; null means idle. Only server-side code sets or clears it, so it
     * stays null on the client.
     */
    private UUID runner;
    /**
     * Ticks since docking. It is incremented before the phase and XP checks, so the first running
     * tick is 1.
     */
    private int runTicks;
    /**
     * Counts down every tick on both sides, but only server code sets it, always to 30.
     */
    private int clearance; // ticks the wheel stays non-solid after a run ends

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Looping spin clips; playback speed is scaled per run phase in registerControllers.
    private static final RawAnimation SPIN = RawAnimation.begin().thenLoop(ANIM_SPIN);
    private static final RawAnimation SPIN_FAST = RawAnimation.begin().thenLoop(ANIM_SPIN_FAST);
    private static final double SLOW_SPIN_SCALE = 4.0 / 3.0;
    private static final double FAST_SPIN_SCALE = 16.0 / 15.0;

    public WheelEntity(EntityType<? extends WheelEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    /**
     * Registers the run state as 0, idle, before anything reads it.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_RUN_STATE, 0);
    }

    private int runState() {
        return this.f_19804_.m_135370_(DATA_RUN_STATE);
    }

    private void setRunState(int state) {
        this.f_19804_.m_135381_(DATA_RUN_STATE, state);
    }

    /**
     * Transition time is 0, so clip and speed switch the moment the synced state changes; state 0
     * stops playback.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Clip and spin speed follow the synced run state.
        controllers.add(new AnimationController<>(this, CONTROLLER_NAME, 0, state -> {
            int s = this.runState();
            if (s == 2) {
                state.getController().setAnimationSpeed(FAST_SPIN_SCALE);
                return state.setAndContinue(SPIN_FAST);
            }
            if (s == 1) {
                state.getController().setAnimationSpeed(SLOW_SPIN_SCALE);
                return state.setAndContinue(SPIN);
            }
            return PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20256_(Vec3.f_82478_); // the wheel never moves
        // Decremented before updateRun, so a clearance of 30 set when a run ends keeps the wheel
        // non-solid for 30 ticks.
        if (this.clearance > 0) this.clearance--;

        if (!this.m_9236_().f_46443_ && !this.m_213877_()) {
            updateRun();
        }
    }

    /**
     * Idle and running are told apart only by runner. Docking returns right away, so the first
     * running tick, which sets run state 1, comes on the next tick.
     */
    private void updateRun() {
        if (this.runner == null) {
            // Idle: a live, unmounted, grounded slug off cooldown standing on the deck gets on.
            List<SlugEntity> nearby = this.m_9236_().m_45976_(SlugEntity.class,
                    this.m_20191_().m_82377_(0.35, 0.55, 0.35));
            // The search box is the wheel's box grown by 0.35 horizontally and 0.55 vertically.
            // Only the first slug that also passes the distance and height checks docks.
            for (SlugEntity slug : nearby) {
                if (!slug.m_6084_() || slug.m_20159_() || !slug.m_20096_() || !SlugPlayCooldown.canPlay(slug)) continue;
                double horiz = Math.hypot(slug.m_20185_() - this.m_20185_(), slug.m_20189_() - this.m_20189_());
                double relY = slug.m_20186_() - this.m_20186_();
                // Example: a slug 0.8 from center with its feet 0.2 above the wheel's base docks;
                // one 0.6 below, or on a ledge 0.6 above, does not.
                if (horiz <= DOCK_RADIUS && relY >= -0.05 && relY <= 0.5) {
                    dock(slug);
                    return;
                }
            }
            return;
        }

        // Running: the slug is held in place on the wheel
        SlugEntity slug = resolveRunner();
        // A runner that cannot be found ends the run with no launch and no cooldown, since
        // endSession gets null.
        if (slug == null) {
            endSession(null);
            return;
        }

        this.runTicks++;
        boolean fast = this.runTicks > RUN_SLOW_TICKS;
        // Written every running tick, but it only reaches clients when the value actually changes.
        this.setRunState(fast ? 2 : 1); // client animation follows the run phase

        // Fires at runTicks 20, 40 and so on up to 1200, so the last grant falls on the throw
        // tick.
        if (this.runTicks % XP_INTERVAL_TICKS == 0) {
            SlugToyItem.grantTrustXp(slug, XP_PER_GRANT);
        }

        // Re-applied every tick: navigation is stopped, walking speed zeroed and the slug put back
        // on the seat, so no movement builds up while it runs.
        slug.m_21573_().m_26573_();
        slug.m_21564_(0f); // stop walking
        keepSlugCentered(slug);
        // Body, head and view yaw are all set to the wheel's yaw plus 90, so the slug keeps the
        // same facing relative to the wheel.
        float runYaw = getSlugRunYaw();
        slug.m_146922_(runYaw);
        slug.m_5618_(runYaw);
        slug.m_5616_(runYaw);

        if (this.runTicks >= RUN_TOTAL_TICKS) {
            // Thrown opposite to the wheel's facing direction
            Vec3 launchDirection = this.m_20154_().m_82490_(-0.35);
            // The horizontal part is the wheel's look vector scaled by -0.35; vertical speed is a
            // fixed 0.5.
            slug.m_20334_(launchDirection.f_82479_, 0.5, launchDirection.f_82481_);
            slug.f_19812_ = true;
            endSession(slug);
        }
    }

    /**
     * Claims the wheel for this slug and seats it. Gravity stays off until endSession or the
     * pick-up interaction turns it back on. The move-control target is set to the slug's own
     * position at speed 0, so it has nowhere to walk.
     */
    private void dock(SlugEntity slug) {
        this.runner = slug.m_20148_();
        this.runTicks = 0;
        // Seat the slug on the wheel without gravity and stop its movement.
        slug.m_20242_(true);
        slug.m_6034_(this.m_20185_(), this.m_20186_() + SLOT_Y, this.m_20189_());
        slug.m_20256_(Vec3.f_82478_);
        slug.m_21566_().m_6849_(slug.m_20185_(), slug.m_20186_(), slug.m_20189_(), 0);

    }

    /**
     * Looks the runner up by UUID in the server level first. If that fails, it scans a box grown
     * 0.5 horizontally and 0.8 vertically and accepts only a live slug with a matching UUID.
     * Returns null when neither finds it.
     */
    private SlugEntity resolveRunner() {
        if (this.m_9236_() instanceof ServerLevel server
                && server.m_8791_(this.runner) instanceof SlugEntity slug) {
            return slug;
        }
        // Fallback scan of the area around the wheel
        List<SlugEntity> nearby = this.m_9236_().m_45976_(SlugEntity.class,
                this.m_20191_().m_82377_(0.5, 0.8, 0.5));
        for (SlugEntity s : nearby) {
            if (s.m_20148_().equals(this.runner) && s.m_6084_()) return s;
        }
        return null;
    }

    /**
     * Resets the wheel to idle. With a slug, it restores gravity and starts the 6000-tick
     * cooldown; either way, the 30-tick clearance keeps the wheel non-solid for a while
     * afterwards.
     */
    private void endSession(SlugEntity slug) {
        if (slug != null) {
            slug.m_20242_(false);
            SlugPlayCooldown.startCooldown(slug, SESSION_COOLDOWN_TICKS);
        }
        this.clearance = 30;
        this.runner = null;
        this.runTicks = 0;
        this.setRunState(0);
    }

    /**
     * Compares against the server-held runner, so it can only return true on the server.
     */
    public boolean isSlugBusy(SlugEntity slug) {
        return this.runner != null && this.runner.equals(slug.m_20148_());
    }

    /**
     * Requires a running state, and on the server the slug must also be the runner. It then
     * compares the squared distance to the seat against 0.16, a 0.4-block radius: offsets of 0.3
     * across and 0.2 up give 0.13 and pass.
     */
    public boolean isSlugOnWheel(SlugEntity slug) {
        if (this.runState() == 0) return false;
        // The client doesn't track the server-held runner, so on the client
        // distance to the seat is the only signal
        if (!this.m_9236_().f_46443_ && !this.isSlugBusy(slug)) return false;
        double dx = slug.m_20185_() - this.m_20185_();
        double dy = slug.m_20186_() - (this.m_20186_() + SLOT_Y);
        double dz = slug.m_20189_() - this.m_20189_();
        return dx * dx + dy * dy + dz * dz <= 0.16;
    }

    /**
     * True only during ticks 901 to 1200 of a run, and only for a slug sitting on the seat.
     */
    public boolean isSlugInFastPhase(SlugEntity slug) {
        return this.runState() == 2 && isSlugOnWheel(slug);
    }

    /**
     * Used both by updateRun and by outside callers, so the slug's yaw follows any rotation of the
     * wheel.
     */
    public float getSlugRunYaw() {
        return this.m_146908_() + RUN_YAW_OFFSET;
    }

    /**
     * Puts the slug back on the seat above the wheel and clears its motion.
     * Idempotent, so it is safe to call every tick.
     */
    public void keepSlugCentered(SlugEntity slug) {
        slug.m_6034_(this.m_20185_(), this.m_20186_() + SLOT_Y, this.m_20189_());
        slug.m_20256_(Vec3.f_82478_);
    }

    /**
     * Reads the server-side runner, so it is always false on the client.
     */
    public boolean hasRunner() {
        return this.runner != null;
    }

    /** Solid only while no slug runs and the post-run clearance has elapsed. */
    @Override
    public boolean m_5829_() {
        return this.runner == null && this.clearance <= 0;
    }

    /** Not pushed by other entities — a slug on the wheel can't shove it off. */
    @Override
    public boolean m_6094_() { return false; }

    /**
     * Makes the wheel targetable, which lets players reach the pick-up interaction.
     */
    @Override
    public boolean m_6087_() { return true; }

    /**
     * Mirrors endSession's reset but only restores gravity and stops the slug, without any
     * cooldown. It then returns the wheel item, or drops it when the inventory is full, and
     * removes the entity.
     */
    @Override
    public @NotNull InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!this.m_9236_().f_46443_) {
            if (this.runner != null) {
                SlugEntity slug = resolveRunner();
                if (slug != null) {
                    slug.m_20242_(false);
                    slug.m_20256_(Vec3.f_82478_);
                }
                this.clearance = 30;
                this.runner = null;
                this.runTicks = 0;
                this.setRunState(0);
            }
            ItemStack wheel = new ItemStack(ModItems.WHEEL.get());
            if (!player.m_150109_().m_36054_(wheel)) {
                player.m_36176_(wheel, false);
            }
            this.m_146870_();
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * The runner and its run ticks are saved, so a reloaded wheel goes on with the run and ends it,
     * turning the slug's saved no-gravity off again.
     */
    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        if (tag.m_128403_("Runner")) {
            this.runner = tag.m_128342_("Runner");
            this.runTicks = tag.m_128451_("RunTicks");
        }
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        if (this.runner != null) {
            tag.m_128362_("Runner", this.runner);
            tag.m_128405_("RunTicks", this.runTicks);
        }
    }

    /**
     * Uses Forge's spawn packet so the client creates this entity.
     */
    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
