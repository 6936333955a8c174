// Stand-in for the maker's library WikiNavGrid: the grid of cards, one per wiki sub-page, that a wiki's home shows.
package org.ixlafen.library.wiki;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Cards sit in two columns, filling the content width less the margins, each card cardHeight
 * tall with its icon above its title. The grid starts margin below the content top and moves
 * up with the scroll offset.
 */
public final class WikiNavGrid {
    static final int COLUMNS = 2;

    private WikiNavGrid() {}

    /**
     * margin: space around the grid; gap: space between cards; cardHeight: height of a card.
     * Colours are "#RRGGBB": the title text, the border of the hovered card, the card background.
     */
    public record Style(int margin, int gap, int cardHeight, String textHex, String hoverHex, String cardBgHex) {
        /** The library's defaults for a theme: cards in the theme's primary colour. */
        public static Style defaultFor(ModTheme theme) {
            return new Style(8, 6, 32, hex(theme.text()), hex(theme.accent()), hex(theme.primary()));
        }

        int textColor() {
            return argb(textHex);
        }

        int hoverColor() {
            return argb(hoverHex);
        }

        int cardBgColor() {
            return argb(cardBgHex);
        }
    }

    /** One card: its title and its icon, read when the card is drawn. */
    public record Card(Component title, Supplier<ItemStack> icon) {}

    /**
     * Draws the cards that show between top and bottom; the mouse is in screen coordinates.
     * Returns the grid's full height, scrolled-away cards included.
     */
    static int render(GuiGraphicsExtractor g, Font font, Style style, List<Card> cards,
                      int contentX, int contentW, int top, int bottom, int mouseX, int mouseY, int scrollOffset) {
        int hovered = cardAt(style, cards.size(), contentX, contentW, top, mouseX, mouseY, scrollOffset);
        int cardW = cardWidth(style, contentW);
        for (int i = 0; i < cards.size(); i++) {
            int x = cardX(style, i, contentX, contentW);
            int y = cardY(style, i, top, scrollOffset);
            if (y + style.cardHeight() <= top || y >= bottom) {
                continue;
            }
            if (i == hovered) {
                g.fill(x - 1, y - 1, x + cardW + 1, y + style.cardHeight() + 1, style.hoverColor());
            }
            g.fill(x, y, x + cardW, y + style.cardHeight(), style.cardBgColor());
            Card card = cards.get(i);
            g.item(card.icon().get(), x + cardW / 2 - 8, y + 4);
            g.centeredText(font, card.title(), x + cardW / 2, y + style.cardHeight() - 12, style.textColor());
        }
        return height(style, cards.size());
    }

    /** The index of the card under the point (screen coordinates), or -1 for none. */
    static int cardAt(Style style, int count, int contentX, int contentW, int top,
                      double x, double y, int scrollOffset) {
        int cardW = cardWidth(style, contentW);
        for (int i = 0; i < count; i++) {
            int cx = cardX(style, i, contentX, contentW);
            int cy = cardY(style, i, top, scrollOffset);
            if (x >= cx && x < cx + cardW && y >= cy && y < cy + style.cardHeight()) {
                return i;
            }
        }
        return -1;
    }

    static int height(Style style, int count) {
        int rows = (count + COLUMNS - 1) / COLUMNS;
        return 2 * style.margin() + rows * style.cardHeight() + Math.max(0, rows - 1) * style.gap();
    }

    private static int cardWidth(Style style, int contentW) {
        return Math.max(1, (contentW - 2 * style.margin() - (COLUMNS - 1) * style.gap()) / COLUMNS);
    }

    private static int cardX(Style style, int index, int contentX, int contentW) {
        return contentX + style.margin() + (index % COLUMNS) * (cardWidth(style, contentW) + style.gap());
    }

    private static int cardY(Style style, int index, int top, int scrollOffset) {
        return top + style.margin() + (index / COLUMNS) * (style.cardHeight() + style.gap()) - scrollOffset;
    }

    static String hex(int rgb) {
        return String.format("#%06X", rgb & 0xFFFFFF);
    }

    /** "#RRGGBB" to an opaque 0xAARRGGBB colour. */
    static int argb(String hex) {
        String digits = hex.startsWith("#") ? hex.substring(1) : hex;
        return 0xFF000000 | Integer.parseInt(digits, 16);
    }
}
