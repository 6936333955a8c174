// Stand-in for Minecraft's Mth: the small maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** Smallest int not below the value. */
    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }
}
