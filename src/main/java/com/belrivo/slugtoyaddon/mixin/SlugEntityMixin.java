/*
 * Adds toy behaviour to SlugEntity: it registers the toy goals, keeps a slug on a wheel centred
 * and turned to the wheel's run yaw each tick, sets the walk animation speed on the client, and
 * stores a play-cooldown game time. The cooldown is saved with the entity and exposed through
 * SlugCooldownHolder, so SlugStorageMixin can copy it into a capsule.
 */
package com.belrivo.slugtoyaddon.mixin;

import com.belrivo.slugtoyaddon.entity.PlayOnTrampolineGoal;
import com.belrivo.slugtoyaddon.entity.PlayOnWheelGoal;
import com.belrivo.slugtoyaddon.entity.PlayWithToyGoal;
import com.belrivo.slugtoyaddon.entity.SlugCooldownHolder;
import com.belrivo.slugtoyaddon.entity.WheelEntity;

import falconnex.legendsofslugterra.SlugEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.PlayState;

@Mixin(SlugEntity.class)
public abstract class SlugEntityMixin implements SlugCooldownHolder {

    @Unique
    private long slugtoyaddon$playCooldownUntil;

    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void addToyGoals(CallbackInfo ci) {
        SlugEntity self = (SlugEntity) (Object) this;
        self.f_21345_.m_25352_(1, new PlayWithToyGoal(self));
        self.f_21345_.m_25352_(0, new PlayOnTrampolineGoal(self));
        self.f_21345_.m_25352_(0, new PlayOnWheelGoal(self));
    }

    /**
     * Client side only: sets the walk controller's speed each frame, 2x while the slug
     * is in the wheel's fast phase, 1x otherwise.
     */
    @Inject(method = "movementPredicate", at = @At("RETURN"), remap = false)
    private void slugtoyaddon$matchWheelRunSpeed(AnimationState<?> state, CallbackInfoReturnable<PlayState> cir) {
        SlugEntity self = (SlugEntity) (Object) this;
        // On the other side the predicate's result is left as it is.
        if (!self.m_9236_().f_46443_) {
            return;
        }
        // Looks only at wheels whose boxes meet the slug's box grown by 0.5 on each axis. A slug
        // on no wheel gets 1.0, so its speed returns to normal after leaving.
        WheelEntity wheel = self.m_9236_().m_45976_(WheelEntity.class, self.m_20191_().m_82377_(0.5, 0.5, 0.5)).stream()
                .filter(candidate -> candidate.isSlugOnWheel(self)).findFirst().orElse(null);
        state.getController().setAnimationSpeed(
                wheel != null && wheel.isSlugInFastPhase(self) ? 2.0 : 1.0);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void slugtoyaddon$keepWheelFacing(CallbackInfo ci) {
        SlugEntity self = (SlugEntity) (Object) this;
        for (WheelEntity wheel : self.m_9236_().m_45976_(WheelEntity.class, self.m_20191_().m_82377_(0.5, 0.5, 0.5))) {
            if (!wheel.isSlugOnWheel(self)) {
                continue;
            }
            wheel.keepSlugCentered(self);
            float yaw = wheel.getSlugRunYaw();
            // Every rotation setter and field gets the same yaw, so no stored angle is left
            // pointing another way.
            self.m_146922_(yaw);
            self.m_5618_(yaw);
            self.m_5616_(yaw);
            self.f_19859_ = yaw;
            self.f_20884_ = yaw;
            self.f_20886_ = yaw;
            if (self.m_9236_().f_46443_) {
                // Only where f_46443_ is true, the slug gets a small velocity of 0.04 along the
                // run yaw.
                self.m_20256_(Vec3.m_82498_(0.0F, yaw).m_82490_(0.04));
            }
            // Only the first wheel that reports this slug is applied.
            break;
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void slugtoyaddon$savePlayCooldown(CompoundTag tag, CallbackInfo ci) {
        // This key is also used by SlugStorageMixin when writing capsule data.
        tag.m_128356_("SlugToyPlayCooldownUntil", this.slugtoyaddon$playCooldownUntil);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void slugtoyaddon$loadPlayCooldown(CompoundTag tag, CallbackInfo ci) {
        this.slugtoyaddon$playCooldownUntil = tag.m_128454_("SlugToyPlayCooldownUntil");
    }

    @Override
    public long slugtoyaddon$getPlayCooldownUntil() {
        return this.slugtoyaddon$playCooldownUntil;
    }

    @Override
    public void slugtoyaddon$setPlayCooldownUntil(long gameTime) {
        this.slugtoyaddon$playCooldownUntil = gameTime;
    }
}
