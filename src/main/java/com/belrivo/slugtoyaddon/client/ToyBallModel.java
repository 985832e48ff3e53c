/*
 * Gives GeckoLib the geometry, texture and animation locations for the toy ball. Each lookup
 * ignores the entity passed in and returns a fixed location, so every ball shares one look.
 * Per-ball color is applied later by ToyBallRenderer as a tint.
 */
package com.belrivo.slugtoyaddon.client;

import com.belrivo.slugtoyaddon.entity.ToyBallEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ToyBallModel extends GeoModel<ToyBallEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "geo/toy_ball.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "textures/entity/toy_ball.png");
    private static final ResourceLocation ANIMS = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "animations/toy_ball.animation.json");

    @Override
    public ResourceLocation getModelResource(ToyBallEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ToyBallEntity object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ToyBallEntity animatable) {
        return ANIMS;
    }
}
