// Stand-in for Minecraft's Font: measures text with a fixed advance per character. Nothing is
// rasterised; the measure is what centring and layout need.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {

    /** Advance of one glyph: 5 pixels plus 1 pixel spacing. */
    private static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    /**
     * Width in GUI pixels. Legacy formatting codes ("§" and the code after it) take no space.
     */
    public int width(String text) {
        int chars = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                chars++;
            }
        }
        return chars * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
