/*
 * Supplies one info-screen page whose callbacks all forward to a single static MultiPageWikiPage
 * built once when the class initializes. The wiki has a "home" page and five sub-pages, each with
 * a translated nav label and an item-icon supplier. It is drawn with a light theme and a custom
 * nav grid style. Callers reach it only through INSTANCE. Navigation state, such as which sub-page
 * is open, lives inside the wiki object, so isAtTopLevel and goBack read and change state that
 * every use of this page shares.
 */
package org.ixlafen.cok_wings.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.registries.CoKItems;
import org.ixlafen.library.infoscreen.InfoPage;
import org.ixlafen.library.wiki.ModTheme;
import org.ixlafen.library.wiki.MultiPageWikiPage;
import org.ixlafen.library.wiki.WikiNavGrid;

/**
 * Info screen page for the mod.
 * Adapter over {@link MultiPageWikiPage}; rendering and click dispatch are
 * delegated to the wiki library.
 */
public final class CoKWingsInfoPage implements InfoPage {

    /**
     * This is the only instance; the private constructor blocks any other, so all callers share
     * one PAGE and its navigation state.
     */
    public static final CoKWingsInfoPage INSTANCE = new CoKWingsInfoPage();

    private static final String MOD_ID = "cok_wings";
    // Light palette.
    private static final ModTheme THEME =
            ModTheme.light(0xA9D6F5, 0xD4AF37, 0xEDEDED);

    /**
     * Sizes and both text colors are set explicitly, while the card background comes from the
     * library's default style for THEME, so it follows any change to the palette above.
     */
    private static final WikiNavGrid.Style NAV_STYLE = new WikiNavGrid.Style(
            24, 26, 42,
            "#14213D", "#D4AF37",
            WikiNavGrid.Style.defaultFor(THEME).cardBgHex());

    /**
     * Icons are given as suppliers, so the CoKItems entries are read only when an icon is needed,
     * not while this class initializes.
     */
    private static final MultiPageWikiPage PAGE = new MultiPageWikiPage(
            MOD_ID, THEME, "home",
            List.of(
                    new MultiPageWikiPage.SubPage("guardian",
                            Component.translatable("wiki.cok_wings.nav.guardian"),
                            () -> new ItemStack(CoKItems.ARMORED_ATTACHMENT.get())),
                    new MultiPageWikiPage.SubPage("utility",
                            Component.translatable("wiki.cok_wings.nav.utility"),
                            () -> new ItemStack(CoKItems.UTILITY_ATTACHMENT.get())),
                    new MultiPageWikiPage.SubPage("storm_surge",
                            Component.translatable("wiki.cok_wings.nav.storm_surge"),
                            () -> new ItemStack(CoKItems.DAMAGE_ATTACHMENT.get())),
                    new MultiPageWikiPage.SubPage("divine",
                            Component.translatable("wiki.cok_wings.nav.divine"),
                            () -> new ItemStack(CoKItems.HEALING_ATTACHMENT.get())),
                    new MultiPageWikiPage.SubPage("how_to",
                            Component.translatable("wiki.cok_wings.how_to"),
                            () -> new ItemStack(Items.BOOK))
            ),
            NAV_STYLE);

    private CoKWingsInfoPage() {}

    @Override
    public int render(GuiGraphicsExtractor g, Font font, int contentX, int contentW,
                      int top, int bottom, int mouseXRel, int mouseYRel, int scrollOffset) {
        // Returns whatever the wiki reports from rendering; the relative mouse position and scroll
        // offset are passed through unchanged.
        return PAGE.render(g, font, contentX, contentW, top, bottom,
                mouseXRel, mouseYRel, scrollOffset);
    }

    @Override
    public boolean mouseClicked(int contentX, int contentW, int top, int bottom,
                                double mx, double my, int scrollOffset) {
        return PAGE.mouseClicked(contentX, contentW, top, bottom, mx, my, scrollOffset);
    }

    @Override
    public boolean isAtTopLevel() {
        // Reflects the wiki's own navigation state, so the answer changes after a click opens a
        // sub-page and again after goBack.
        return PAGE.isAtTopLevel();
    }

    @Override
    public void goBack() {
        PAGE.goBack();
    }

    @Override
    public void onClosed() {
        PAGE.onClosed();
    }
}
