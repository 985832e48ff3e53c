/*
 * Rejects a toy placement spot unless the body cells and any extra cells pass the block test, the
 * cell below the base fails it, and no living entity but the placer or one passing m_5833_
 * overlaps the body box; the item classes call it before spawning.
 */
package com.belrivo.slugtoyaddon.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Spot check for placing a static toy: the targeted cell plus the extra cells the body
 * occupies must be free, there must be a floor under the base, and nothing living
 * (other than the placer or a spectator) may be standing inside the footprint.
 */
public final class PlacementGuard {

    private PlacementGuard() {
    }

    /**
     * Returns only FAIL or SUCCESS, stopping at the first failed check. The column holds
     * ceil(height) cells: a height of 0.4 checks one cell and 1.35 checks two. The box is centred
     * on the cell, so a halfWidth of 0.575 makes it 1.15 wide, reaching 0.075 into each
     * neighbouring cell. With a null placer the filter excludes no one.
     */
    public static InteractionResult checkSpot(Level level, BlockPos pos, Player placer,
            double halfWidth, double height, BlockPos... extraCells) {
        int cells = (int) Math.ceil(height);
        for (int i = 0; i < cells; i++) {
            BlockState state = level.m_8055_(pos.m_6630_(i));
            if (!state.m_60795_()) {
                return InteractionResult.FAIL;
            }
        }
        for (BlockPos extra : extraCells) {
            if (!level.m_8055_(extra).m_60795_()) {
                return InteractionResult.FAIL;
            }
        }
        // Uses the opposite test from the body cells, so the base must have something under it.
        if (level.m_8055_(pos.m_7495_()).m_60795_()) {
            return InteractionResult.FAIL;
        }
        AABB body = new AABB(
                pos.m_123341_() + 0.5 - halfWidth, pos.m_123342_(),
                pos.m_123343_() + 0.5 - halfWidth,
                pos.m_123341_() + 0.5 + halfWidth, pos.m_123342_() + height,
                pos.m_123343_() + 0.5 + halfWidth);
        if (!level.m_6443_(LivingEntity.class, body, e -> e != placer && !e.m_5833_()).isEmpty()) {
            return InteractionResult.FAIL;
        }
        return InteractionResult.SUCCESS;
    }
}
