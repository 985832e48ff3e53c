/*
 * Places a trampoline entity where a block face was clicked, once PlacementGuard accepts the spot,
 * and supplies a GeckoLib item renderer for the held item. The use handler computes the target
 * cell, runs the guard on both sides, then spawns the entity and takes one item only where
 * level.f_46443_ is false.
 */
package com.belrivo.slugtoyaddon.item;

import com.belrivo.slugtoyaddon.ModEntities;
import com.belrivo.slugtoyaddon.client.TrampolineItemModel;
import com.belrivo.slugtoyaddon.entity.TrampolineEntity;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TrampolineItem extends Item implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TrampolineItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // Targets the cell next to the clicked block on the clicked face.
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        // With a height of 0.4 and no extra cells, only the target cell, the cell under it and the
        // 1.15-wide box are checked.
        if (PlacementGuard.checkSpot(level, pos, context.m_43723_(), 0.575, 0.4) == InteractionResult.FAIL) {
            return InteractionResult.FAIL;
        }
        // Spawning and item use happen only when f_46443_ is false. The guard runs first on both
        // sides, so both reject the same spots.
        if (!level.f_46443_) {
            TrampolineEntity tramp = new TrampolineEntity(ModEntities.TRAMPOLINE.get(), level);
            // Centres the entity on the cell at its floor height, with zero yaw and pitch.
            tramp.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
            level.m_7967_(tramp);
            // A use with no player, or one where m_7500_ is true, keeps the stack whole.
            if (context.m_43723_() != null && !context.m_43723_().m_7500_()) {
                context.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * No controllers are registered, so nothing animates the item model.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Built lazily on the first request and then reused for every later call on this
            // extensions object.
            private GeoItemRenderer<TrampolineItem> renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new GeoItemRenderer<>(new TrampolineItemModel());
                }
                return this.renderer;
            }
        });
    }
}
