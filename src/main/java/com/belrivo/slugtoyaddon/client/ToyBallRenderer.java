/*
 * Draws ToyBallEntity with ToyBallModel through GeckoLib and tints it with the ball's synced
 * color. The render override wraps the super call between m_85836_ and m_85849_, with a uniform
 * 0.5 factor passed to m_85841_ in between, so that change stays inside the pair.
 */
package com.belrivo.slugtoyaddon.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.belrivo.slugtoyaddon.entity.ToyBallEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ToyBallRenderer extends GeoEntityRenderer<ToyBallEntity> {
    public ToyBallRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ToyBallModel());
        this.f_114477_ = 0.25F;
    }

    @Override
    public Color getRenderColor(ToyBallEntity animatable, float partialTick, int packedLight) {
        // Color.ofOpaque forces full alpha, so a color such as DEFAULT_COLOR 0xDC3C3C, which has
        // no alpha byte, still draws without transparency.
        return Color.ofOpaque(animatable.getColor());
    }

    @Override
    public void m_7392_(ToyBallEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.0, 0.0);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
