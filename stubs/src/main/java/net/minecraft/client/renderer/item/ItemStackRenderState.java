// Stand-in for Minecraft's ItemStackRenderState: the item model resolved for one draw (the stack
// with its model data, and the display context), submitted when a layer draws it.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {

    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext displayContext;

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight,
                       int packedOverlay, int outlineColor) {
        if (isEmpty()) {
            return;
        }
        collector.submitItem(poseStack, stack, String.valueOf(displayContext), packedLight, packedOverlay, outlineColor);
    }
}
