// Stand-in for the maker's library InfoPage: one mod's page inside the shared info screen.
package org.ixlafen.library.infoscreen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface InfoPage {
    /**
     * Draws the page into the content area (contentX, width contentW, from top to bottom), the
     * mouse given relative to the content and the page scrolled down by scrollOffset. Returns the
     * height of what was drawn, so the screen knows how far it can scroll.
     */
    int render(GuiGraphicsExtractor g, Font font, int contentX, int contentW,
               int top, int bottom, int mouseXRel, int mouseYRel, int scrollOffset);

    /** A click in the content area; true when the page used it. */
    boolean mouseClicked(int contentX, int contentW, int top, int bottom,
                         double mx, double my, int scrollOffset);

    /** True when the page is at its start, so the screen's back button leaves the page. */
    boolean isAtTopLevel();

    /** One step back inside the page. */
    void goBack();

    /** The info screen was closed. */
    void onClosed();
}
