/*
 * Supplies GeckoLib with the wheel item's geometry, texture and animation locations. Each getter
 * ignores the item passed in and returns a fixed constant, matching the files WheelModel uses, so
 * the held item and the placed entity share one asset set.
 */
package com.belrivo.slugtoyaddon.client;

import com.belrivo.slugtoyaddon.item.WheelItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class WheelItemModel extends GeoModel<WheelItem> {

    /**
     * Paths resolve within the slugtoyaddon namespace.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "geo/wheel.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "textures/entity/wheel.png");
    private static final ResourceLocation ANIMS = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "animations/wheel.animation.json");

    @Override
    public ResourceLocation getModelResource(WheelItem object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(WheelItem object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(WheelItem animatable) {
        return ANIMS;
    }
}
