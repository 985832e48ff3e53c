/*
 * Stand-in for GeckoLib's GeoModel: names an animatable's geometry, texture and animation files.
 * draw does the stand-in's drawing, which draws nothing: it reads the three files from the class
 * path, failing on a missing one, runs the animatable's controllers once, failing on a clip that
 * the animation file lacks, and leaves a record in DRAWN.
 */
package software.bernie.geckolib.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    public static final List<Drawing> DRAWN = new ArrayList<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void draw(T animatable, double tick, PoseStack poseStack, int color) {
        ResourceLocation model = getModelResource(animatable), texture = getTextureResource(animatable);
        JsonParser.parseString(new String(read(model), StandardCharsets.UTF_8));
        read(texture);
        ResourceLocation animationFile = getAnimationResource(animatable);
        JsonObject animations = JsonParser.parseString(new String(read(animationFile), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("animations");
        animatable.getAnimatableInstanceCache().getManager().process(tick, name -> {
            JsonObject animation = animations.getAsJsonObject(name);
            if (animation == null) throw new IllegalStateException(animationFile + " has no animation " + name);
            return animation.has("animation_length") ? animation.get("animation_length").getAsDouble() * 20 : 0;
        });
        DRAWN.add(new Drawing(animatable, model, texture, animationFile, color, poseStack.last()));
    }

    private static byte[] read(ResourceLocation location) {
        String path = "assets/" + location.namespace() + "/" + location.path();
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("missing resource " + path);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public record Drawing(GeoAnimatable animatable, ResourceLocation model, ResourceLocation texture,
            ResourceLocation animation, int color, PoseStack.Pose pose) {
    }
}
