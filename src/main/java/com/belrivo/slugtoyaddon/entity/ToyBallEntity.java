/*
 * Placed toy ball entity that keeps its color in a synced data field defaulting to
 * SlugToyItem.DEFAULT_COLOR and saves and loads it under "color". It runs its own simple physics
 * each tick. PlayWithToyGoal calls bat to launch it, and interacting with it hands back a SLUG_TOY
 * stack with the same color before the entity is removed. No animation controllers are registered.
 */
package com.belrivo.slugtoyaddon.entity;

import com.belrivo.slugtoyaddon.ModItems;
import com.belrivo.slugtoyaddon.item.SlugToyItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ToyBallEntity extends Entity implements GeoEntity {
    /**
     * Synced so the client renderer sees the color the server set on spawn or load.
     */
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.m_135353_(ToyBallEntity.class, EntityDataSerializers.f_135028_);

    public ToyBallEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_COLOR, SlugToyItem.DEFAULT_COLOR);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        if (!m_20096_()) {
            // While airborne, vertical speed drops by 0.04 per tick and horizontal speed is kept.
            // After a bat's 0.35 push the ball rises for about 9 ticks, since 0.35 - 9*0.04 =
            // -0.01, then falls.
            m_20334_(motion.f_82479_, motion.f_82480_ - 0.04, motion.f_82481_);
        } else {
            // On the ground, vertical speed is zeroed and horizontal speed keeps 80% per tick,
            // e.g. 0.7 → 0.56 → 0.448, so the ball rolls to a stop.
            m_20334_(motion.f_82479_ * 0.8, 0.0, motion.f_82481_ * 0.8);
        }
        m_6478_(MoverType.SELF, m_20184_());
    }

    public void bat(Vec3 from) {
        // The direction runs from `from` to the ball and is scaled to length 0.7. For example,
        // slug at (0,64,0) and ball at (3,64,4) gives (0.42, 0, 0.56). The vertical part is then
        // replaced by 0.35, so a height difference never changes the hop.
        Vec3 push = m_20182_().m_82546_(from).m_82541_().m_82490_(0.7);
        m_20334_(push.f_82479_, 0.35, push.f_82481_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A tag without "color" leaves the default set in m_8097_.
        if (tag.m_128441_("color")) {
            this.setColor(tag.m_128451_("color"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("color", this.getColor());
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    public int getColor() {
        return this.f_19804_.m_135370_(DATA_COLOR);
    }

    public void setColor(int color) {
        this.f_19804_.m_135381_(DATA_COLOR, color);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // picking it up returns the toy, color included
    @Override
    public @NotNull InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!this.m_9236_().f_46443_) {
            ItemStack toy = new ItemStack(ModItems.SLUG_TOY.get());
            SlugToyItem.setColor(toy, this.getColor());
            if (!player.m_150109_().m_36054_(toy)) {
                player.m_36176_(toy, false);
            }
            this.m_146870_();
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return true;
    }
}
