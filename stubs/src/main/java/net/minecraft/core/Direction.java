/* Stand-in for Minecraft's Direction: the six faces with their steps and horizontal yaws. */
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    final int stepX, stepY, stepZ;
    private final int horizontalIndex;

    Direction(int stepX, int stepY, int stepZ, int horizontalIndex) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.horizontalIndex = horizontalIndex;
    }

    /** The horizontal direction a yaw faces: south is 0, west 90, north 180, east 270. */
    public static Direction fromYRot(double yRot) {
        int index = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        for (Direction direction : values()) {
            if (direction.horizontalIndex == index) return direction;
        }
        throw new IllegalStateException();
    }

    public float m_122435_() {
        return (horizontalIndex & 3) * 90;
    }
}
