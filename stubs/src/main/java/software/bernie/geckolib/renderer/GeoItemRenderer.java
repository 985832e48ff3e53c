/* Stand-in for GeckoLib's GeoItemRenderer: draws a held item's model (see GeoModel.draw). */
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderByItem(ItemStack stack, PoseStack poseStack) {
        poseStack.m_85836_();
        // Passes tick 0 and plain white; GeckoLib uses the live tick and render colour.
        model.draw((T) stack.m_41720_(), 0, poseStack, Color.WHITE.getColor());
        poseStack.m_85849_();
    }
}
