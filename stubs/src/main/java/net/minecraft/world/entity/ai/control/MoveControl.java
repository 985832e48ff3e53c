/* Stand-in for Minecraft's MoveControl: walks the mob straight at the wanted position, a fixed step a tick. */
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    public static final double STEP = 0.15;

    private final Mob mob;
    private double wantedX, wantedZ, speed;
    private boolean wanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedZ = z;
        this.speed = speed;
        this.wanted = true;
    }

    /** Sets the mob's horizontal motion toward the wanted position; true when it had one this tick. */
    public boolean tick() {
        if (!wanted) return false;
        wanted = false;
        double dx = wantedX - mob.m_20185_(), dz = wantedZ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = distance < 1.0E-6 ? 0 : Math.min(STEP * speed, distance) / distance;
        mob.m_20334_(dx * step, mob.m_20184_().f_82480_, dz * step);
        return true;
    }
}
