// Stand-in for Minecraft's AvatarRenderer: renders a player-like entity by extracting its render
// state and then running each layer's submit in order (armor and wings first, then any layers
// added). Submissions go to the SubmitNodeCollector; nothing becomes pixels.
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.WingsLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EquipmentSlot;

public class AvatarRenderer<T extends Avatar>
        implements RenderLayerParent<AvatarRenderState, HumanoidModel<AvatarRenderState>> {

    private final HumanoidModel<AvatarRenderState> model = new HumanoidModel<>();
    private final List<RenderLayer<AvatarRenderState, HumanoidModel<AvatarRenderState>>> layers = new ArrayList<>();

    public AvatarRenderer() {
        addLayer(new HumanoidArmorLayer<>(this));
        addLayer(new WingsLayer<>(this));
    }

    @Override
    public HumanoidModel<AvatarRenderState> getModel() {
        return model;
    }

    public boolean addLayer(RenderLayer<AvatarRenderState, HumanoidModel<AvatarRenderState>> layer) {
        return layers.add(layer);
    }

    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    /**
     * Copies what the layers read from the entity into the state. yRot is the head's turn against
     * the body; a stand-in body always faces where the entity looks, so it stays 0.
     */
    public void extractRenderState(T entity, AvatarRenderState state, float partialTick) {
        state.isInvisibleToPlayer = entity.isInvisible();
        state.xRot = entity.getXRot();
        state.isFallFlying = entity.isFallFlying();
        state.chestEquipment = entity.getItemBySlot(EquipmentSlot.CHEST);
    }

    /**
     * One frame of one entity: a fresh state is extracted, then every layer submits from it.
     * Returns the state as the layers left it.
     */
    public AvatarRenderState submit(T entity, float partialTick, PoseStack poseStack,
                                    SubmitNodeCollector collector, int packedLight) {
        AvatarRenderState state = createRenderState();
        extractRenderState(entity, state, partialTick);
        PoseStack.Pose entityPose = poseStack.last();
        for (RenderLayer<AvatarRenderState, HumanoidModel<AvatarRenderState>> layer : layers) {
            layer.submit(poseStack, collector, packedLight, state, state.yRot, state.xRot);
            // Each layer must pop what it pushed, or the next one would draw in its space.
            if (poseStack.last() != entityPose) {
                throw new IllegalStateException("Render layer " + layer.getClass().getName() + " left the pose stack unbalanced");
            }
        }
        return state;
    }
}
