/*
 * Supplies GeckoLib with the trampoline item's geometry, texture and animation locations. Every
 * getter ignores its argument and returns one fixed constant, the same three files TrampolineModel
 * gives the entity, so the held item and the placed trampoline draw alike.
 */
package com.belrivo.slugtoyaddon.client;

import com.belrivo.slugtoyaddon.item.TrampolineItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TrampolineItemModel extends GeoModel<TrampolineItem> {

    /**
     * All three paths resolve inside the slugtoyaddon namespace.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "geo/trampoline.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "textures/entity/trampoline.png");
    private static final ResourceLocation ANIMS = ResourceLocation.fromNamespaceAndPath("slugtoyaddon", "animations/trampoline.animation.json");

    @Override
    public ResourceLocation getModelResource(TrampolineItem object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(TrampolineItem object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(TrampolineItem animatable) {
        return ANIMS;
    }
}
