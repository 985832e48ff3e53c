/*
 * Draws trampoline entities with GeckoLib, giving each renderer a new TrampolineModel and setting
 * the inherited f_114477_ field to 0.6, against the wheel's 0.7.
 */
package com.belrivo.slugtoyaddon.client;

import com.belrivo.slugtoyaddon.entity.TrampolineEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TrampolineRenderer extends GeoEntityRenderer<TrampolineEntity> {

    public TrampolineRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new TrampolineModel());
        // shadow radius
        this.f_114477_ = 0.6F;
    }
}
