/* Stand-in for Minecraft's BlockState: air, a solid full block, or a fence, whose collision reaches half a block above it. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final BlockState AIR = new BlockState(), STONE = new BlockState(), FENCE = new BlockState();

    public boolean m_60795_() {
        return this == AIR;
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60795_() ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }
}
