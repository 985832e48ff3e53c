/*
 * Places a wheel toy facing the placer's horizontal direction and reserves the cell in front of it
 * and the cell above that. It uses the same guard, spawn and stack flow as the trampoline item,
 * and adds the facing-dependent yaw and the extra cells.
 */
package com.belrivo.slugtoyaddon.item;

import com.belrivo.slugtoyaddon.ModEntities;
import com.belrivo.slugtoyaddon.client.WheelItemModel;
import com.belrivo.slugtoyaddon.entity.WheelEntity;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

public class WheelItem extends Item implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public WheelItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        Player player = context.m_43723_();
        // A use with no player falls back to NORTH, so the wheel still gets a fixed orientation.
        Direction facing = player == null ? Direction.NORTH : player.m_6350_();
        float yaw = facing.m_122435_();
        // The cell one step in the facing direction from the base; it and the cell above it must
        // also be free.
        BlockPos standPos = pos.m_121945_(facing);
        // Height 1.35 covers two cells at pos, so four cells in all must pass the block test, plus
        // the floor and entity checks.
        if (PlacementGuard.checkSpot(level, pos, context.m_43723_(), 0.575, 1.35, standPos, standPos.m_7494_())
                == InteractionResult.FAIL) {
            return InteractionResult.FAIL;
        }
        if (!level.f_46443_) {
            WheelEntity wheel = new WheelEntity(ModEntities.WHEEL.get(), level);
            // The wheel takes the facing yaw so its front lines up with the reserved cells.
            wheel.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0F);
            level.m_7967_(wheel);
            // As with the trampoline, only a present player with m_7500_ false loses one item.
            if (context.m_43723_() != null && !context.m_43723_().m_7500_()) {
                context.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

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
            private GeoItemRenderer<WheelItem> renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new GeoItemRenderer<>(new WheelItemModel());
                }
                return this.renderer;
            }
        });
    }
}
