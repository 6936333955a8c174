/*
 * Defines one creative tab that lists the four attachment items and registers it through
 * CoKDeferredRegister.
 */
package org.ixlafen.cok_wings.registries;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.platform.registry.CoKDeferredRegister;

public class CoKCreativeTabs {

    /**
     * Uses the vanilla creative tab registry key under the cok_wings namespace.
     */
    public static final CoKDeferredRegister<CreativeModeTab> CREATIVE_TABS = CoKDeferredRegister.create("cok_wings", Registries.CREATIVE_MODE_TAB);

    /**
     * The icon and item list are lambdas run when the tab is shown, after the item holders are
     * bound. Reading the holders while the tab is being built would throw from CoKRegistryObject.
     */
    public static final Supplier<CreativeModeTab> COK_WINGS_TAB = CREATIVE_TABS.register("cok_wings_tab", () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
            .icon(() -> new ItemStack(CoKItems.UTILITY_ATTACHMENT.get()))
            .title(Component.translatable("creativetab.cok_wings"))
            .displayItems((parameters, output) -> {
                // The order of accept calls sets the display order in the tab.
                output.accept(CoKItems.ARMORED_ATTACHMENT.get());
                output.accept(CoKItems.UTILITY_ATTACHMENT.get());
                output.accept(CoKItems.DAMAGE_ATTACHMENT.get());
                output.accept(CoKItems.HEALING_ATTACHMENT.get());
            }).build());

    public static void register() {
        CREATIVE_TABS.register();
    }
}
