/*
 * Mixin accessor that exposes AbstractContainerScreen's leftPos, topPos and hoveredSlot fields
 * when a screen is cast to this interface.
 */
package org.ixlafen.cok_wings.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccess {
    @Accessor("leftPos")
    int cokWings$getLeftPos();

    @Accessor("topPos")
    int cokWings$getTopPos();

    @Accessor("hoveredSlot")
    Slot cokWings$getHoveredSlot();
}
