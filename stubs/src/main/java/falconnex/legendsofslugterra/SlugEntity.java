/*
 * Stand-in for the host mod's SlugEntity: a mob that holds the trust it has gained and a walk
 * controller run by movementPredicate. It overrides the methods the mod's mixin injects into.
 */
package falconnex.legendsofslugterra;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SlugEntity extends Mob implements GeoEntity {
    public static final EntityType<SlugEntity> TYPE = EntityType.Builder.<SlugEntity>m_20704_(SlugEntity::new,
            MobCategory.CREATURE).m_20699_(0.5F, 0.5F).m_20712_("slug");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private float trust;

    public SlugEntity(EntityType<? extends SlugEntity> type, Level level) {
        super(type, level);
    }

    public void GainTrustExperience(float amount) {
        trust += amount;
    }

    public float getTrust() {
        return trust;
    }

    @Override
    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    public PlayState movementPredicate(AnimationState<SlugEntity> state) {
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 0, this::movementPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
