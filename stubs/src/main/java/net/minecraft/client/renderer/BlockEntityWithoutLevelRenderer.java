/* Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: draws an item stack in the hand. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {

    public void renderByItem(ItemStack stack, PoseStack poseStack) {
    }
}
