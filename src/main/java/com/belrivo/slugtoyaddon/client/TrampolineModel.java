/*
 * Tells GeckoLib which geometry, texture and animation files to use for trampoline entities. Every
 * entity gets the same three constants, since the argument is never read, and they point at the
 * files TrampolineItemModel also returns.
 */
package com.belrivo.slugtoyaddon.client;

import com.belrivo.slugtoyaddon.entity.TrampolineEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TrampolineModel extends GeoModel<TrampolineEntity> {

    /**
     * Renaming any of these asset files means changing both this class and TrampolineItemModel.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "geo/trampoline.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "textures/entity/trampoline.png");
    private static final ResourceLocation ANIMS = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "animations/trampoline.animation.json");

    @Override
    public ResourceLocation getModelResource(TrampolineEntity t) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(TrampolineEntity t) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(TrampolineEntity t) {
        return ANIMS;
    }
}
