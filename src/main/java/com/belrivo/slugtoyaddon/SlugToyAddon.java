/*
 * The mod's entry point: registers the entity types, items and recipe serializer on the mod event
 * bus, and on the client the renderers of the three toy entities.
 */
package com.belrivo.slugtoyaddon;

import com.belrivo.slugtoyaddon.client.ToyBallRenderer;
import com.belrivo.slugtoyaddon.client.TrampolineRenderer;
import com.belrivo.slugtoyaddon.client.WheelRenderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("slugtoyaddon")
public class SlugToyAddon {

    public SlugToyAddon() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.ENTITY_TYPES.register(bus);
        ModItems.ITEMS.register(bus);
        ModRecipes.SERIALIZERS.register(bus);
    }

    @Mod.EventBusSubscriber(modid = "slugtoyaddon", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.TOY_BALL.get(), ToyBallRenderer::new);
            event.registerEntityRenderer(ModEntities.TRAMPOLINE.get(), TrampolineRenderer::new);
            event.registerEntityRenderer(ModEntities.WHEEL.get(), WheelRenderer::new);
        }
    }
}
