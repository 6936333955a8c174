// Stand-in for CoK Artifacts' ExtraInventoryScreen: that mod's replacement of the player inventory screen.
package org.ixlafen.cok_artifacts.inventory.menu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.InventoryMenu;

/** It shows the player's inventory menu in the vanilla panel, with the menu's slots where they sit. */
public class ExtraInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public ExtraInventoryScreen(InventoryMenu menu) {
        super(menu);
    }
}
