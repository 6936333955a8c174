// Stand-in for Minecraft's HumanoidModel: the humanoid skeleton, here the body bone that layers
// attach to.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<T extends HumanoidRenderState> {

    public final ModelPart body = new ModelPart();
}
