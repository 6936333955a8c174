// Stand-in for Minecraft's ItemModelResolver: fills an ItemStackRenderState for a stack shown in
// some display context. The stand-in's "model" is the stack itself (item and custom model data).
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {

    /**
     * The holder would pick model variants by its state; the stand-in's models have none.
     */
    public void updateForLiving(ItemStackRenderState state, ItemStack stack,
                                ItemDisplayContext displayContext, LivingEntity entity) {
        state.stack = stack.isEmpty() ? ItemStack.EMPTY : stack.copy();
        state.displayContext = displayContext;
    }
}
