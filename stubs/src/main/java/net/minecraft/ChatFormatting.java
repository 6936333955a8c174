// Stand-in for Minecraft's ChatFormatting: the named text colours the mod styles text with.
package net.minecraft;

public enum ChatFormatting {
    GREEN(0x55FF55);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    /** RGB colour of this formatting. */
    public Integer getColor() {
        return color;
    }
}
