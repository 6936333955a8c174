/*
 * Defines one creative-mode tab under the cok_wings namespace, registered through TABS, with its
 * icon and contents taken from CoKItems.
 */
package org.ixlafen.cok_wings.registries;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_wings.platform.registry.CoKRegistryObject;

public final class FabricCreativeTabs {

    private FabricCreativeTabs() {}

    /**
     * Declared before COK_WINGS_TAB because static fields initialise in source order and that
     * field registers through this one.
     */
    public static final CoKDeferredRegister<CreativeModeTab> TABS =
        CoKDeferredRegister.create("cok_wings", Registries.CREATIVE_MODE_TAB);

    /**
     * Item get() calls sit in lambdas, so items are looked up only when the tab is built or shown.
     */
    public static final CoKRegistryObject<CreativeModeTab> COK_WINGS_TAB = TABS.register(
        "cok_wings_tab",
        () -> FabricCreativeModeTab.builder()
            .icon(() -> new ItemStack(CoKItems.UTILITY_ATTACHMENT.get()))
            .title(Component.translatable("creativetab.cok_wings"))
            .displayItems((params, output) -> {
                // Tab contents follow this accept order.
                output.accept(CoKItems.ARMORED_ATTACHMENT.get());
                output.accept(CoKItems.UTILITY_ATTACHMENT.get());
                output.accept(CoKItems.DAMAGE_ATTACHMENT.get());
                output.accept(CoKItems.HEALING_ATTACHMENT.get());
            })
            .build()
    );
}
