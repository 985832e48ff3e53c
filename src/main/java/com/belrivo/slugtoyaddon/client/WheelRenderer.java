/*
 * Renders wheel entities with GeckoLib from a WheelModel and puts 0.7 in the inherited f_114477_
 * field. It overrides applyRotations to change a single argument before delegating.
 */
package com.belrivo.slugtoyaddon.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.belrivo.slugtoyaddon.entity.WheelEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WheelRenderer extends GeoEntityRenderer<WheelEntity> {

    public WheelRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new WheelModel());
        // shadow radius
        this.f_114477_ = 0.7F;
    }

    /** Rotates by the entity's own yaw instead of the passed-in rotation. */
    @Override
    protected void applyRotations(WheelEntity animatable, PoseStack poseStack,
                                   float ageInTicks, float rotationYaw, float partialTick) {
        // Only the yaw argument is swapped: rotationYaw is dropped and m_146908_ read from the
        // wheel goes up instead, with ageInTicks and partialTick passed through unchanged.
        super.applyRotations(animatable, poseStack, ageInTicks, animatable.m_146908_(), partialTick);
    }
}
