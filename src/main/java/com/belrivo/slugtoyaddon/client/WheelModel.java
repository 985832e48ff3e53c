/*
 * Maps every wheel entity to one fixed geometry, texture and animation location for GeckoLib. The
 * entity argument is never read, so all wheels share the same assets, and these are the files
 * WheelItemModel also returns.
 */
package com.belrivo.slugtoyaddon.client;

import com.belrivo.slugtoyaddon.entity.WheelEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class WheelModel extends GeoModel<WheelEntity> {

    /**
     * Any path change here must be mirrored in WheelItemModel.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "geo/wheel.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "textures/entity/wheel.png");
    private static final ResourceLocation ANIMS = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "animations/wheel.animation.json");

    @Override
    public ResourceLocation getModelResource(WheelEntity t) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(WheelEntity t) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(WheelEntity t) {
        return ANIMS;
    }
}
