/* Stand-in for Minecraft's JumpControl: a requested jump pushes the mob up when it is on the ground. */
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private final Mob mob;
    private boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24901_() {
        jump = true;
    }

    public void tick() {
        if (jump && mob.m_20096_()) {
            mob.m_20334_(mob.m_20184_().f_82479_, 0.42, mob.m_20184_().f_82481_);
        }
        jump = false;
    }
}
