/*
 * Stand-in for Minecraft's Mob. Each server tick it runs its goals, its navigation, its move and
 * jump controls; then, on either side, it moves by its motion, and gravity and friction act on it.
 */
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    private static final double GRAVITY = 0.08;

    public final GoalSelector f_21345_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final JumpControl jumpControl = new JumpControl(this);
    private final PathNavigation navigation = new PathNavigation(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.f_46443_) m_8099_();
    }

    protected void m_8099_() {
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public MoveControl m_21566_() {
        return moveControl;
    }

    public JumpControl m_21569_() {
        return jumpControl;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        boolean walked = false;
        if (!m_9236_().f_46443_) {
            f_21345_.tick();
            navigation.tick();
            walked = moveControl.tick();
            jumpControl.tick();
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        // When the move control walked this tick, horizontal motion is zeroed rather than slowed.
        // In Minecraft, friction still scales the motion after walking adds to it.
        double friction = walked ? 0 : m_20096_() ? 0.546 : 0.91;
        m_20334_(motion.f_82479_ * friction, isNoGravity() ? motion.f_82480_ : (motion.f_82480_ - GRAVITY) * 0.98,
                motion.f_82481_ * friction);
    }
}
