/*
 * Lets the play-cooldown code read and write a slug's cooldown-end game time through a cast.
 */
package com.belrivo.slugtoyaddon.entity;

/** Duck interface mixed into SlugEntity to store its toy play cooldown. */
public interface SlugCooldownHolder {
    long slugtoyaddon$getPlayCooldownUntil();
    void slugtoyaddon$setPlayCooldownUntil(long gameTime);
}
