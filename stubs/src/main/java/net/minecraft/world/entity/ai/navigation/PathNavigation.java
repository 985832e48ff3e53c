/*
 * Stand-in for Minecraft's PathNavigation, with no real pathfinding: a path goes straight to its
 * target, the move control walks the mob along it, and it is done once the target is reached.
 */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    private static final double REACHED = 0.1;

    private final Mob mob;
    private Path path;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public Path m_26524_(double x, double y, double z, int accuracy) {
        return new Path(x, y, z);
    }

    public boolean m_26536_(Path path, double speed) {
        this.path = path;
        this.speed = speed;
        return true;
    }

    public boolean m_5624_(Entity target, double speed) {
        return m_26536_(m_26524_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1), speed);
    }

    public Path m_26570_() {
        return path;
    }

    public boolean m_26571_() {
        return path == null || path.isDone();
    }

    public boolean m_26572_() {
        return !m_26571_();
    }

    public void m_26573_() {
        path = null;
    }

    public void tick() {
        if (m_26571_()) return;
        if (Math.hypot(path.x - mob.m_20185_(), path.z - mob.m_20189_()) < REACHED) {
            path.advance();
        } else {
            mob.m_21566_().m_6849_(path.x, path.y, path.z, speed);
        }
    }
}
