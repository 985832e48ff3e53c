/*
 * AI goal that sends a slug to the nearest ToyBallEntity and bats it away once close. m_8036_
 * picks the nearest ball inside the slug's box grown by 12, and m_8056_ starts pathing to it.
 * m_8037_ steers each tick and re-targets if the ball drifts, while m_8041_ clears the target and
 * stops navigation. After a bat, a cooldown of 1200 blocks m_8036_, which counts it down by one
 * per call.
 */
package com.belrivo.slugtoyaddon.entity;

import com.belrivo.slugtoyaddon.item.SlugToyItem;

import falconnex.legendsofslugterra.SlugEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;

public class PlayWithToyGoal extends Goal {

    private final SlugEntity slug;
    private ToyBallEntity ball;
    private int cooldown;

    public PlayWithToyGoal(SlugEntity slug) {
        this.slug = slug;
        // Only the MOVE flag is claimed, so goals needing other flags can run at the same time.
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        List<ToyBallEntity> balls = slug.m_9236_()
                .m_45976_(ToyBallEntity.class, slug.m_20191_().m_82400_(12.0));
        if (balls.isEmpty()) {
            return false;
        }
        balls.sort((a, b) -> Double.compare(slug.m_20280_(a), slug.m_20280_(b)));
        ball = balls.get(0);
        return true;
    }

    @Override
    public boolean m_8045_() {
        // The 8-block note on 64.0 below shows m_20280_ values are squared, so 256.0 lets the
        // chase continue up to 16 blocks away.
        return ball != null && ball.m_6084_() && cooldown <= 0 && slug.m_20280_(ball) <= 256.0;
    }

    @Override
    public void m_8056_() {
        slug.m_21573_().m_5624_(ball, 1.0);
    }

    @Override
    public void m_8041_() {
        ball = null;
        slug.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (ball == null || !ball.m_6084_()) {
            return;
        }
        if (slug.m_20280_(ball) > 64.0) {
            // Re-pick the nearest ball once the current one is more than 8 blocks away.
            ToyBallEntity next = null;
            double best = Double.MAX_VALUE;
            for (ToyBallEntity b : slug.m_9236_()
                    .m_45976_(ToyBallEntity.class, slug.m_20191_().m_82400_(12.0))) {
                double d = slug.m_20280_(b);
                if (d < best) {
                    best = d;
                    next = b;
                }
            }
            if (next == null) {
                m_8041_();
                return;
            }
            ball = next;
            slug.m_21573_().m_5624_(ball, 1.0);
        }
        slug.m_21563_().m_24960_(ball, 30.0F, 30.0F);
        if (slug.f_19797_ % 10 == 0) {
            slug.m_21573_().m_5624_(ball, 1.0);
        }
        // A bat pushes the ball, grants trust, starts the cooldown and drops the target. With ball
        // null, m_8045_ then returns false and the goal ends.
        if (slug.m_20270_(ball) < 1.75) {
            ball.bat(slug.m_20182_());
            SlugToyItem.grantTrustXp(slug, SlugToyItem.trustXpPerBat());
            cooldown = 1200;
            ball = null;
            slug.m_21573_().m_26573_();
        }
    }
}
