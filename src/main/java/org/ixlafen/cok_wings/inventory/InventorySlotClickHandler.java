/*
 * Turns a mouse press over either custom slot into an equipment-slot click message for the server.
 * The slot rectangles come from InventorySlotOverlay, so the click areas match what is drawn, and
 * the elytra rectangle is tested before the artifact one. The click type is decided by the shift
 * keys first and the mouse button second. The payload carries -1 as its slot index because no
 * vanilla slot is involved.
 */
package org.ixlafen.cok_wings.inventory;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.ixlafen.cok_wings.network.ClientNetworkService;
import org.ixlafen.cok_wings.network.EquipmentSlotClickPayload;

public class InventorySlotClickHandler {
    
    public static boolean onMouseClicked(AbstractContainerScreen<?> inventoryScreen, double mouseX, double mouseY, int button) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return false;

        InventorySlotOverlay.SlotBounds elytraBounds = InventorySlotOverlay.getElytraSlotBounds(inventoryScreen);
        InventorySlotOverlay.SlotBounds artifactBounds = InventorySlotOverlay.getArtifactSlotBounds(inventoryScreen);

        // The type is worked out even when the press misses both slots; it is only used when one
        // of them is hit.
        EquipmentSlotClickPayload.ClickType clickType = getClickType(button);

        if (elytraBounds.contains(mouseX, mouseY)) {
            ClientNetworkService.INSTANCE.send(
                new EquipmentSlotClickPayload(
                    clickType,
                    EquipmentSlotClickPayload.SlotType.ELYTRA,
                    -1
                )
            );
            return true;
        }
        
        if (artifactBounds.contains(mouseX, mouseY)) {
            ClientNetworkService.INSTANCE.send(
                new EquipmentSlotClickPayload(
                    clickType,
                    EquipmentSlotClickPayload.SlotType.ARTIFACT,
                    -1
                )
            );
            return true;
        }
        
        return false;
    }

    /**
     * Shift overrides the button, so a shift plus right press still yields SHIFT_CLICK.
     */
    private static EquipmentSlotClickPayload.ClickType getClickType(int button) {
        // 225 / 229: left / right shift key codes
        boolean shiftPressed = InputConstants.isKeyDown(225) || InputConstants.isKeyDown(229);
        
        if (shiftPressed) {
            return EquipmentSlotClickPayload.ClickType.SHIFT_CLICK;
        }
        
        // GLFW mouse buttons: 0 = left, 1 = right
        if (button == 0) {
            return EquipmentSlotClickPayload.ClickType.LEFT_CLICK;
        } else if (button == 1) {
            return EquipmentSlotClickPayload.ClickType.RIGHT_CLICK;
        }
        
        // Any other button, such as the middle button (2), is treated as a left click.
        return EquipmentSlotClickPayload.ClickType.LEFT_CLICK;
    }
}
