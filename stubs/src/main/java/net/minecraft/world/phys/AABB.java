/* Stand-in for Minecraft's AABB: an axis-aligned box. */
package net.minecraft.world.phys;

public class AABB {
    public final double minX, f_82289_, minZ, maxX, f_82292_, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB m_82377_(double x, double y, double z) {
        return new AABB(minX - x, f_82289_ - y, minZ - z, maxX + x, f_82292_ + y, maxZ + z);
    }

    public AABB m_82400_(double amount) {
        return m_82377_(amount, amount, amount);
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX && f_82289_ < other.f_82292_ && f_82292_ > other.f_82289_
                && minZ < other.maxZ && maxZ > other.minZ;
    }
}
