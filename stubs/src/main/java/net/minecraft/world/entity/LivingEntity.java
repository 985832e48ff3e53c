/* Stand-in for Minecraft's LivingEntity: body and head yaws. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float yBodyRot, yHeadRot, f_20884_, f_20886_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_5618_(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    /** The move control walks at its own fixed step, so a walking speed is not kept. */
    public void m_21564_(float speed) {
    }
}
