/*
 * Stand-in for GeckoLib's AnimationController. process runs it once: a triggered animation plays
 * until its length has passed, the handler chooses the clip and speed, and every clip that plays
 * must be in the animation file (the length function fails on a missing one).
 */
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation animation, triggered, playing;
    private double speed = 1, triggeredAt;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation trigger = triggerableAnimations.get(animName);
        if (trigger == null) return false;
        triggered = trigger;
        triggeredAt = Double.NaN;
        return true;
    }

    public boolean isPlayingTriggeredAnimation() {
        return triggered != null;
    }

    public void setAnimation(RawAnimation animation) {
        this.animation = animation;
    }

    public void setAnimationSpeed(double speed) {
        this.speed = speed;
    }

    public double getAnimationSpeed() {
        return speed;
    }

    public String getName() {
        return name;
    }

    /** The clips playing after the last process, or null when stopped. */
    public RawAnimation getPlaying() {
        return playing;
    }

    public PlayState process(double tick, ToDoubleFunction<String> lengthInTicks) {
        if (triggered != null) {
            if (Double.isNaN(triggeredAt)) triggeredAt = tick;
            double length = triggered.getAnimationNames().stream().mapToDouble(lengthInTicks).sum();
            if ((tick - triggeredAt) * speed >= length) triggered = null;
        }
        animation = null;
        PlayState state = handler.handle(new AnimationState<>(this));
        playing = state == PlayState.STOP ? null : triggered != null ? triggered : animation;
        if (playing != null) playing.getAnimationNames().forEach(lengthInTicks::applyAsDouble);
        return state;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
