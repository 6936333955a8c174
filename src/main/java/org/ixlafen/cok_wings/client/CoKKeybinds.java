package org.ixlafen.cok_wings.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/**
 * Custom key mappings for the CoK mod.
 */
public class CoKKeybinds {

    /**
     * Both mappings below share this category under the cok_wings namespace, so they are grouped
     * together in the controls list.
     */
    public static final KeyMapping.Category KEY_CATEGORY = new KeyMapping.Category(Identifier.fromNamespaceAndPath("cok_wings", "category"));

    /**
     * Toggle creative flight on/off.
     * Only functional when the Utility Attachment is equipped.
     */
    public static final KeyMapping TOGGLE_CREATIVE_FLIGHT = new KeyMapping(
            "key.cok_wings.toggle_creative_flight",
            InputConstants.Type.KEYBOARD,
            27,
            KEY_CATEGORY
    );

    /**
     * Toggle display-flying.
     * Only functional when an attachment is equipped.
     */
    public static final KeyMapping TOGGLE_DISPLAY_FLYING = new KeyMapping(
            "key.cok_wings.toggle_display_flying",
            InputConstants.Type.KEYBOARD,
            25,
            KEY_CATEGORY
    );
}
