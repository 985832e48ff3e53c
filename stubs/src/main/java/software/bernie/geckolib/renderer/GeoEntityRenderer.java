/* Stand-in for GeckoLib's GeoEntityRenderer: turns the pose by the yaw and draws the model (see GeoModel.draw). */
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public Color getRenderColor(T animatable, float partialTick, int packedLight) {
        return Color.WHITE;
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Only turns by the yaw; GeckoLib also tilts dying and sleeping entities here.
        poseStack.rotateY(180f - rotationYaw);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight) {
        poseStack.m_85836_();
        float age = entity.f_19797_ + partialTick;
        applyRotations(entity, poseStack, age, entityYaw, partialTick);
        // The buffer source is ignored; light reaches only getRenderColor.
        model.draw(entity, age, poseStack, getRenderColor(entity, partialTick, packedLight).getColor());
        poseStack.m_85849_();
    }
}
