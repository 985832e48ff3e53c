/*
 * Checks that the client renderers and the held-item renderers draw each toy from its own
 * geometry, texture and animation files, and that the ball's drawing carries its colour, scale and
 * the entity's own yaw. Each draw helper calls a renderer taken from Host's tables and then reads
 * the newest entry of GeoModel.DRAWN. That only works if every call appends its drawing to the end
 * of that list.
 */
package com.belrivo.slugtoyaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belrivo.slugtoyaddon.entity.ToyBallEntity;
import com.belrivo.slugtoyaddon.entity.WheelEntity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.model.GeoModel;

import standin.Host;

class DrawingTest {
    /**
     * A Level built with true, the same kind of level the other tests name client, so the entities
     * created from it are drawn in a client setting.
     */
    private final Level client = new Level(true);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private GeoModel.Drawing draw(Entity entity, float entityYaw, PoseStack poseStack) {
        ((EntityRenderer) Host.RENDERERS.get(entity.getType())).m_7392_(entity, entityYaw, 0, poseStack, null, 0);
        // DRAWN keeps every earlier drawing, so the last entry is the one this call made.
        return GeoModel.DRAWN.get(GeoModel.DRAWN.size() - 1);
    }

    private GeoModel.Drawing drawHeld(Item item) {
        // The held-item path goes through the item's client extension and its custom renderer, not
        // through the entity renderer table.
        Host.ITEM_EXTENSIONS.get(item).getCustomRenderer().renderByItem(new ItemStack(item), new PoseStack());
        return GeoModel.DRAWN.get(GeoModel.DRAWN.size() - 1);
    }

    /** The drawing was made from the geometry, texture and animation files of the model named. */
    private static void assertDrawnFrom(String name, GeoModel.Drawing drawn) {
        assertEquals(List.of(new ResourceLocation("slugtoyaddon", "geo/" + name + ".geo.json"),
                new ResourceLocation("slugtoyaddon", "textures/entity/" + name + ".png"),
                new ResourceLocation("slugtoyaddon", "animations/" + name + ".animation.json")),
                List.of(drawn.model(), drawn.texture(), drawn.animation()));
    }

    @Test
    void theToysAndTheHeldToyItemsAreDrawnFromTheirModels() {
        TestWorld.boot();
        ToyBallEntity ball = ModEntities.TOY_BALL.get().create(client);
        ball.setColor(0x3366FF);
        PoseStack poseStack = new PoseStack();
        GeoModel.Drawing drawn = draw(ball, 0, poseStack);
        assertDrawnFrom("toy_ball", drawn);
        // The ball stores 0x3366FF; the drawing adds a full alpha byte on top, giving 0xFF3366FF.
        assertEquals(0xFF3366FF, drawn.color());
        assertEquals(0.5f, drawn.pose().scaleY());
        // A depth of 0 after drawing shows the renderer pops every pose it pushes onto the
        // caller's stack.
        assertEquals(0, poseStack.depth());

        WheelEntity wheel = ModEntities.WHEEL.get().create(client);
        wheel.m_7678_(0.5, 1, 0.5, 270, 0);
        drawn = draw(wheel, 30, new PoseStack());
        assertDrawnFrom("wheel", drawn);
        // The wheel was moved with yaw 270, and the 30 passed as entityYaw does not count: yRot is
        // 180 - 270 = -90, taken from the entity itself.
        assertEquals(180f - 270f, drawn.pose().yRot());

        assertDrawnFrom("trampoline", draw(ModEntities.TRAMPOLINE.get().create(client), 0, new PoseStack()));
        // The held trampoline and wheel items use the same model files as the placed entities.
        assertDrawnFrom("trampoline", drawHeld(ModItems.TRAMPOLINE.get()));
        assertDrawnFrom("wheel", drawHeld(ModItems.WHEEL.get()));
    }
}
