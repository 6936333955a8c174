// Stand-in for Fabric API's VanillaHudElements: the ids of the vanilla HUD elements mods attach to.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    private VanillaHudElements() {}

    public static final Identifier CROSSHAIR = Identifier.fromNamespaceAndPath("minecraft", "crosshair");
    public static final Identifier HOTBAR = Identifier.fromNamespaceAndPath("minecraft", "hotbar");
    public static final Identifier ARMOR_BAR = Identifier.fromNamespaceAndPath("minecraft", "armor_bar");
}
