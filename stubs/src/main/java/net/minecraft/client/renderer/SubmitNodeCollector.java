// Stand-in for Minecraft's SubmitNodeCollector: what the renderers submit for drawing in one frame.
// Each submission is kept in order with a copy of its pose, so a run can print what would be drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class SubmitNodeCollector {

    /**
     * One submission. kind is "item" or "equipment"; detail is the item display context or the
     * equipment slot.
     */
    public record Node(String kind, ItemStack stack, String detail, Matrix4f pose,
                       int packedLight, int packedOverlay, int outlineColor) {
    }

    private final List<Node> nodes = new ArrayList<>();

    public void submitItem(PoseStack poseStack, ItemStack stack, String displayContext,
                           int packedLight, int packedOverlay, int outlineColor) {
        nodes.add(new Node("item", stack, displayContext, new Matrix4f(poseStack.last().pose()),
                packedLight, packedOverlay, outlineColor));
    }

    public void submitEquipment(PoseStack poseStack, ItemStack stack, String slot,
                                int packedLight, int packedOverlay, int outlineColor) {
        nodes.add(new Node("equipment", stack, slot, new Matrix4f(poseStack.last().pose()),
                packedLight, packedOverlay, outlineColor));
    }

    public List<Node> nodes() {
        return Collections.unmodifiableList(nodes);
    }
}
