/*
 * Copies a slug's play-cooldown game time into the capsule item made when it is stored, under the
 * key the entity uses for its own save data.
 */
package com.belrivo.slugtoyaddon.mixin;

import com.belrivo.slugtoyaddon.entity.SlugCooldownHolder;

import falconnex.legendsofslugterra.SlugStorage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SlugStorage.class, remap = false)
public class SlugStorageMixin {

    /**
     * Runs on the returned stack after capsule creation. It needs an entity carrying the holder
     * interface and a stack that is neither null nor reports m_41619_; otherwise it returns
     * without touching anything.
     */
    @Inject(method = "CreateCapsuleFromSlug", at = @At("RETURN"), remap = false)
    private static void slugtoyaddon$carryPlayCooldown(Entity entity, Player player, CallbackInfoReturnable<ItemStack> cir) {
        if (!(entity instanceof SlugCooldownHolder)) {
            return;
        }
        SlugCooldownHolder holder = (SlugCooldownHolder) entity;
        ItemStack stack = cir.getReturnValue();
        if (stack == null || stack.m_41619_()) {
            return;
        }
        // The cooldown is written into the stack's "entityData" compound beside the slug's other
        // stored data.
        CompoundTag data = stack.m_41698_("entityData");
        data.m_128356_("SlugToyPlayCooldownUntil", holder.slugtoyaddon$getPlayCooldownUntil());
    }
}
