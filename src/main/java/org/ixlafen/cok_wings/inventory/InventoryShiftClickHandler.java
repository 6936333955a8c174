/*
 * Handles a shift-click in the player inventory by asking the server to move the hovered stack
 * into one of the mod's two custom slots. It reads the hovered slot through the screen accessor.
 * An elytra goes to the elytra slot, and an item that counts as an elytra attachment goes to the
 * artifact slot. A shift-click payload carrying the hovered slot's index is sent only when the
 * client sees that custom slot as empty. The boolean result tells the caller whether the click was
 * consumed.
 */
package org.ixlafen.cok_wings.inventory;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.mixin.AbstractContainerScreenAccess;
import org.ixlafen.cok_wings.network.ClientNetworkService;
import org.ixlafen.cok_wings.network.EquipmentSlotClickPayload;
import org.ixlafen.cok_wings.registries.CoKItems;

public class InventoryShiftClickHandler {

    public static boolean onMouseClicked(AbstractContainerScreen<?> inventoryScreen) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return false;
        
        // 225 / 229: left / right shift key codes
        boolean shiftPressed = InputConstants.isKeyDown(225) || InputConstants.isKeyDown(229);
        
        // Without shift held the click falls through, so vanilla handling and the custom-slot
        // click handler still get their chance.
        if (!shiftPressed) return false;

        Slot hoveredSlot = ((AbstractContainerScreenAccess) inventoryScreen).cokWings$getHoveredSlot();
        if (hoveredSlot == null) return false;

        ItemStack stackInSlot = hoveredSlot.getItem();
        // The payload carries the hovered slot's index so the server can find the source stack;
        // the custom target is named by SlotType instead.
        int slotIndex = hoveredSlot.index;

        if (stackInSlot.is(Items.ELYTRA)) {
            ItemStack customSlotStack = WingData.getElytra(minecraft.player);
            if (customSlotStack.isEmpty()) {
                ClientNetworkService.INSTANCE.send(
                    new EquipmentSlotClickPayload(
                        EquipmentSlotClickPayload.ClickType.SHIFT_CLICK,
                        EquipmentSlotClickPayload.SlotType.ELYTRA,
                        slotIndex
                    )
                );
                return true;
            }
            // An elytra with the elytra slot already filled returns false here without reaching
            // the attachment check, so the vanilla shift-click proceeds.
            return false;
        }

        if (CoKItems.isElytraAttachment(stackInSlot.getItem())) {
            ItemStack artifactSlotStack = WingData.getArtifact(minecraft.player);
            if (artifactSlotStack.isEmpty()) {
                ClientNetworkService.INSTANCE.send(
                    new EquipmentSlotClickPayload(
                        EquipmentSlotClickPayload.ClickType.SHIFT_CLICK,
                        EquipmentSlotClickPayload.SlotType.ARTIFACT,
                        slotIndex
                    )
                );
                return true;
            }
        }

        return false;
    }
}
