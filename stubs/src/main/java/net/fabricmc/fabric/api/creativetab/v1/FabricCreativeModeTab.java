// Stand-in for Fabric API's FabricCreativeModeTab: a creative tab builder that needs no row or column.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.CreativeModeTab;

public final class FabricCreativeModeTab {
    private FabricCreativeModeTab() {}

    /**
     * Fabric places mod tabs itself, so the builder starts at the first place of the top row and
     * the mod only sets icon, title and items.
     */
    public static CreativeModeTab.Builder builder() {
        return CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0);
    }
}
