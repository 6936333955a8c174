// Stand-in for Minecraft's RenderLayerParent: a renderer that carries layers and lends them its
// model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public interface RenderLayerParent<S extends HumanoidRenderState, M extends HumanoidModel<S>> {

    M getModel();
}
