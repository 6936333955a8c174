// Stand-in for NeoForge's VanillaGuiLayers: the ids of Minecraft's own HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("crosshair");
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
    public static final Identifier ARMOR_LEVEL = Identifier.withDefaultNamespace("armor_level");

    private VanillaGuiLayers() {
    }
}
