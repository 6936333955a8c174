// Stand-in for Minecraft's Options: the client's settings, here only the sprint key binding.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class Options {

    private static final KeyMapping.Category MOVEMENT =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("minecraft", "movement"));

    /**
     * Bound to left control (HID code 224), the vanilla default.
     */
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYBOARD, 224, MOVEMENT);
}
