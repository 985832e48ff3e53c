/*
 * Registers the three toy entity types under the slugtoyaddon namespace through one deferred
 * register. Each type is built from its entity class constructor in the MISC category, with its
 * own pair of float values, the value 10 and an id string. The register holds suppliers, so a type
 * is only built when the register runs them. The RegistryObject fields are the handles other code
 * uses to reach the built types.
 */
package com.belrivo.slugtoyaddon;

import com.belrivo.slugtoyaddon.entity.ToyBallEntity;
import com.belrivo.slugtoyaddon.entity.TrampolineEntity;
import com.belrivo.slugtoyaddon.entity.WheelEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "slugtoyaddon");

    /**
     * The string at the end of each builder chain matches the registry name it is registered
     * under, so keep the two in step when renaming.
     */
    public static final RegistryObject<EntityType<ToyBallEntity>> TOY_BALL =
            ENTITY_TYPES.register("toy_ball", () ->
                    EntityType.Builder.<ToyBallEntity>m_20704_(ToyBallEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(10)
                            .m_20712_("toy_ball")
            );

    public static final RegistryObject<EntityType<TrampolineEntity>> TRAMPOLINE =
            ENTITY_TYPES.register("trampoline", () ->
                    EntityType.Builder.<TrampolineEntity>m_20704_(TrampolineEntity::new, MobCategory.MISC)
                            .m_20699_(1.15F, 0.4F)
                            .m_20702_(10)
                            .m_20712_("trampoline")
            );

    public static final RegistryObject<EntityType<WheelEntity>> WHEEL =
            ENTITY_TYPES.register("wheel", () ->
                    EntityType.Builder.<WheelEntity>m_20704_(WheelEntity::new, MobCategory.MISC)
                            .m_20699_(1.15F, 1.35F)
                            .m_20702_(10)
                            .m_20712_("wheel")
            );
}
