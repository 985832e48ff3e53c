/* Stand-in for Minecraft's BlockPos: the integer coordinates of a block cell. */
package net.minecraft.core;

/**
 * A record here, so it has no mutable subtype, unlike Minecraft's BlockPos.
 */
public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos m_121945_(Direction direction) {
        return new BlockPos(m_123341_ + direction.stepX, m_123342_ + direction.stepY, m_123343_ + direction.stepZ);
    }

    public BlockPos m_6630_(int distance) {
        return new BlockPos(m_123341_, m_123342_ + distance, m_123343_);
    }

    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    public BlockPos m_7495_() {
        return m_6630_(-1);
    }
}
