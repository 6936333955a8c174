// Stand-in for Minecraft's AbstractContainerScreen: a screen showing a menu's slots in a centred
// panel. leftPos/topPos are the panel's corner; hoveredSlot is the slot under the mouse (or null).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {

    private static final int SLOT_SIZE = 16;

    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu) {
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /**
     * Updates hoveredSlot: the slot whose 16x16 icon, with a one-pixel border, holds the mouse.
     */
    public void mouseMoved(double mouseX, double mouseY) {
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            if (mouseX >= x - 1 && mouseX < x + SLOT_SIZE + 1 && mouseY >= y - 1 && mouseY < y + SLOT_SIZE + 1) {
                hoveredSlot = slot;
                return;
            }
        }
    }
}
