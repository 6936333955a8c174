// Stand-in for Minecraft's WingsLayer: submits the elytra worn in the chest equipment, folded or
// spread by whether the wearer is fall flying.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Draws only Items.ELYTRA, unlike Minecraft's layer, which draws any chest item whose equippable
 * component has a wings asset.
 */
public class WingsLayer<S extends HumanoidRenderState, M extends HumanoidModel<S>> extends RenderLayer<S, M> {

    public WingsLayer(RenderLayerParent<S, M> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight,
                       S renderState, float yRot, float xRot) {
        ItemStack chest = renderState.chestEquipment;
        if (chest.isEmpty() || !chest.is(Items.ELYTRA)) {
            return;
        }
        poseStack.pushPose();
        getParentModel().body.translateAndRotate(poseStack);
        collector.submitEquipment(poseStack, chest, renderState.isFallFlying ? "wings_spread" : "wings_folded",
                packedLight, OverlayTexture.NO_OVERLAY, renderState.outlineColor);
        poseStack.popPose();
    }
}
