// Stand-in for Minecraft's Style: colour and boldness of a Component. Changes return a new Style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false);

    private final ChatFormatting color;
    private final boolean bold;

    private Style(ChatFormatting color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public Style withColor(ChatFormatting color) {
        return new Style(color, bold);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold != null && bold);
    }

    public ChatFormatting getColor() {
        return color;
    }

}
