// Stand-in for Minecraft's HumanoidRenderState: what a humanoid renderer extracted from its entity
// for one frame, read by the render layers.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState {

    public boolean isInvisibleToPlayer;
    /**
     * ARGB of the glowing outline, 0 for none. Nothing in the stand-in makes an entity glow, so it
     * stays 0 unless a run sets it on the state.
     */
    public int outlineColor;

    public boolean isFallFlying;
    /** Head yaw against the body and head pitch, in degrees. */
    public float yRot;
    public float xRot;
    public ItemStack chestEquipment = ItemStack.EMPTY;
}
