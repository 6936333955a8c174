// Stand-in for the maker's library MultiPageWikiPage: a wiki whose home is a card grid of sub-pages, one open at a time.
package org.ixlafen.library.wiki;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class MultiPageWikiPage {
    /** Height of a sub-page: its icon and its title, with the grid's margins around. */
    private static final int SUB_PAGE_BODY = 36;

    private final String modId;
    private final ModTheme theme;
    private final String homeId;
    private final List<SubPage> pages;
    private final WikiNavGrid.Style style;
    private final List<WikiNavGrid.Card> cards = new ArrayList<>();
    /** The open page's id; homeId while the grid is shown. */
    private String currentId;

    /** One sub-page: its id, the title on its card and page, and its icon. */
    public record SubPage(String id, Component title, Supplier<ItemStack> icon) {}

    public MultiPageWikiPage(String modId, ModTheme theme, String homeId, List<SubPage> pages, WikiNavGrid.Style style) {
        this.modId = modId;
        this.theme = theme;
        this.homeId = homeId;
        this.pages = List.copyOf(pages);
        this.style = style;
        for (SubPage page : this.pages) {
            if (page.id().equals(homeId)) {
                throw new IllegalArgumentException(modId + " wiki: sub-page id " + homeId + " is the home id");
            }
            cards.add(new WikiNavGrid.Card(page.title(), page.icon()));
        }
        this.currentId = homeId;
    }

    /**
     * Home draws the card grid, a sub-page its icon and title. The mouse comes relative to the
     * content's top-left corner. Returns the height of what was drawn.
     */
    public int render(GuiGraphicsExtractor g, Font font, int contentX, int contentW,
                      int top, int bottom, int mouseXRel, int mouseYRel, int scrollOffset) {
        g.fill(contentX, top, contentX + contentW, bottom, 0xFF000000 | theme.background());
        SubPage open = openPage();
        if (open == null) {
            return WikiNavGrid.render(g, font, style, cards, contentX, contentW, top, bottom,
                    contentX + mouseXRel, top + mouseYRel, scrollOffset);
        }
        int y = top + style.margin() - scrollOffset;
        g.item(open.icon().get(), contentX + contentW / 2 - 8, y);
        g.centeredText(font, open.title(), contentX + contentW / 2, y + 20, 0xFF000000 | theme.accent());
        return 2 * style.margin() + SUB_PAGE_BODY;
    }

    /**
     * At home a click on a card (screen coordinates, inside the visible content) opens that
     * sub-page and returns true. Anything else is not used.
     */
    public boolean mouseClicked(int contentX, int contentW, int top, int bottom,
                                double mx, double my, int scrollOffset) {
        if (openPage() != null || my < top || my >= bottom) {
            return false;
        }
        int index = WikiNavGrid.cardAt(style, cards.size(), contentX, contentW, top, mx, my, scrollOffset);
        if (index < 0) {
            return false;
        }
        currentId = pages.get(index).id();
        return true;
    }

    public boolean isAtTopLevel() {
        return currentId.equals(homeId);
    }

    /** From a sub-page back to home; at home nothing changes. */
    public void goBack() {
        currentId = homeId;
    }

    /** Closing the screen resets to home, so it opens there next time. */
    public void onClosed() {
        currentId = homeId;
    }

    private SubPage openPage() {
        for (SubPage page : pages) {
            if (page.id().equals(currentId)) return page;
        }
        return null;
    }

    @Override
    public String toString() {
        return modId + " wiki at " + currentId;
    }
}
