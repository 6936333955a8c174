// Stand-in for Minecraft's InputConstants: the one keyboard state of the stand-in client, which a
// run presses and releases by key code (USB HID codes, e.g. 225/229 left/right shift).
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;

public class InputConstants {

    public enum Type {
        KEYBOARD
    }

    private static final Set<Integer> DOWN = new HashSet<>();

    public static boolean isKeyDown(int keyCode) {
        return DOWN.contains(keyCode);
    }

    /**
     * Presses a key. A key that was up counts one click on every mapping bound to it; pressing a
     * held key again does nothing.
     */
    public static void press(int keyCode) {
        if (DOWN.add(keyCode)) {
            KeyMapping.click(keyCode);
        }
    }

    public static void release(int keyCode) {
        DOWN.remove(keyCode);
    }

    /**
     * Display name of a key code: letters and digits by their HID codes, the modifier keys by name.
     */
    public static String keyName(int keyCode) {
        if (keyCode >= 4 && keyCode <= 29) {
            return String.valueOf((char) ('A' + keyCode - 4));
        }
        if (keyCode >= 30 && keyCode <= 38) {
            return String.valueOf((char) ('1' + keyCode - 30));
        }
        return switch (keyCode) {
            case 39 -> "0";
            case 44 -> "Space";
            case 224 -> "Left Control";
            case 225 -> "Left Shift";
            case 228 -> "Right Control";
            case 229 -> "Right Shift";
            default -> "Key " + keyCode;
        };
    }
}
