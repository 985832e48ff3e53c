/* Stand-in for Minecraft's Path: a straight path of one node, the target. */
package net.minecraft.world.level.pathfinder;

public class Path {
    public final double x, y, z;
    private int nextNodeIndex;

    public Path(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_77398_() {
        return 1;
    }

    public int m_77399_() {
        return nextNodeIndex;
    }

    public boolean isDone() {
        return nextNodeIndex >= m_77398_();
    }

    public void advance() {
        nextNodeIndex++;
    }
}
