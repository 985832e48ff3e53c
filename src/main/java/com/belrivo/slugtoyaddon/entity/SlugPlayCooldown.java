/*
 * Reads and extends the per-slug cooldown through SlugCooldownHolder casts; canPlay compares the
 * stored end against the level's current game time, and startCooldown only ever pushes that end
 * later.
 */
package com.belrivo.slugtoyaddon.entity;

import falconnex.legendsofslugterra.SlugEntity;

/**
 * Shared play-cooldown helper for the slug toys. The cooldown is stored as the
 * game time until which the slug may not play again.
 */
public final class SlugPlayCooldown {
    private SlugPlayCooldown() {}

    public static boolean canPlay(SlugEntity slug) {
        return ((SlugCooldownHolder) slug).slugtoyaddon$getPlayCooldownUntil() <= slug.m_9236_().m_46467_();
    }

    public static void startCooldown(SlugEntity slug, int ticks) {
        long until = slug.m_9236_().m_46467_() + ticks;
        SlugCooldownHolder holder = (SlugCooldownHolder) slug;
        // A running cooldown is never shortened: starting 1200 ticks cannot cut short a 6000-tick
        // cooldown that is already set.
        if (until > holder.slugtoyaddon$getPlayCooldownUntil()) {
            holder.slugtoyaddon$setPlayCooldownUntil(until);
        }
    }
}
