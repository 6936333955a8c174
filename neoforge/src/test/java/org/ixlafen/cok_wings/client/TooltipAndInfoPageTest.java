/*
 * Checks the attachment tooltips and the mod's info page. A tooltip is read by putting the item
 * into the local attachment slot, opening the inventory and rendering it with the mouse over that
 * slot. Holding a key switches the brief text to the detailed one. The info page is taken from the
 * registry, rendered into a 300 by 240 area, and navigated by clicking a sub-page icon and going
 * back.
 */
package org.ixlafen.cok_wings.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.*;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.SyncTotemCooldownPayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.ixlafen.library.infoscreen.*;
import org.junit.jupiter.api.Test;

class TooltipAndInfoPageTest extends ClientHostTest {
    /** The tooltip lines of the inventory hover on the attachment slot holding the item. */
    private String tooltip(Item item) {
        WingData.setArtifact(local, new ItemStack(item));
        // On the 427 by 240 screen the mouse lands at (427 - 176) / 2 + 84 = 209 and (240 - 166) /
        // 2 + 15 = 52.
        GuiGraphicsExtractor frame = host.clientSide.renderScreen(host.clientSide.openInventory(), (427 - 176) / 2 + 84, (240 - 166) / 2 + 15);
        // Only the first tooltip draw is read; its subject holds all lines joined by newlines.
        return draws(frame, GuiGraphicsExtractor.Kind.TOOLTIP).get(0).subject();
    }

    @Test
    void attachmentTooltipsNameTheKeysAndShowDetailsWithShift() {
        for (Item item : List.of(CoKItems.ARMORED_ATTACHMENT.get(), CoKItems.DAMAGE_ATTACHMENT.get(),
                CoKItems.HEALING_ATTACHMENT.get(), CoKItems.UTILITY_ATTACHMENT.get())) {
            String brief = tooltip(item);
            assertTrue(brief.contains("Press V to toggle wing Normal or Unfolded display.") && !brief.contains("Passive abilities:"), brief);
            // The brief text ends with the shift hint, after a formatting code.
            assertTrue(brief.endsWith("§8Hold Shift for more details."), brief);
            // Key 225 is held only while the detailed tooltip renders, so the next item starts
            // brief again.
            InputConstants.press(225);
            String details = tooltip(item);
            InputConstants.release(225);
            assertTrue(details.contains("Passive abilities:") && !details.contains("Hold Shift"), details);
        }
        assertTrue(tooltip(CoKItems.UTILITY_ATTACHMENT.get()).contains("Press X to toggle Creative Flight."));
        // No cooldown has been synced yet, so no cooldown line appears.
        assertFalse(tooltip(CoKItems.HEALING_ATTACHMENT.get()).contains("cooldown:"));
        fromServer(new SyncTotemCooldownPayload(4870, 6000));
        // 4870 ticks are 243.5 seconds at 20 ticks each, shown as 4:03 on the line right after the
        // name.
        assertTrue(tooltip(CoKItems.HEALING_ATTACHMENT.get()).startsWith("Healing Attachment\n§cUndying Revival on cooldown: 4:03\n"));
    }

    @Test
    void infoPageIsRegisteredWithItsIconAndOpensItsFiveSubPages() {
        InfoModEntry entry = InfoScreenRegistry.get("cok_wings");
        assertEquals("CoK Wings", entry.displayName().getString());
        assertTrue(entry.icon().get().is(CoKItems.ARMORED_ATTACHMENT.get()));
        CoKWingsInfoPage page = CoKWingsInfoPage.INSTANCE;
        assertSame(page, entry.page());
        // onClosed is called before the first render, and the top-level check below confirms the
        // starting state before the click.
        page.onClosed();
        List<GuiGraphicsExtractor.Draw> home = render(page);
        assertEquals("[Guardian Slam, Utility, Storm Surge, Divine, How To]", titles(home));
        // The third item icon goes with Storm Surge, the third title; the click lands 8 pixels
        // into it on both axes, the middle of a 16-pixel item icon.
        GuiGraphicsExtractor.Draw stormIcon = home.stream().filter(d -> d.kind() == GuiGraphicsExtractor.Kind.ITEM).toList().get(2);
        assertTrue(page.isAtTopLevel() && page.mouseClicked(0, 300, 0, 240, stormIcon.x0() + 8, stormIcon.y0() + 8, 0));
        assertFalse(page.isAtTopLevel());
        // Only the opened sub-page's title is drawn now.
        assertEquals("[Storm Surge]", titles(render(page)));
        page.goBack();
        assertTrue(page.isAtTopLevel());
    }

    private static List<GuiGraphicsExtractor.Draw> render(CoKWingsInfoPage page) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        // The page fills x 0 to 300 and y 0 to 240, the same bounds that are passed to
        // mouseClicked.
        page.render(graphics, Minecraft.getInstance().font, 0, 300, 0, 240, -1, -1, 0);
        return graphics.draws();
    }

    private static String titles(List<GuiGraphicsExtractor.Draw> draws) {
        // Joins the subjects of all text draws into one list string, so one comparison covers
        // them.
        return draws.stream().filter(d -> d.kind() == GuiGraphicsExtractor.Kind.TEXT).map(GuiGraphicsExtractor.Draw::subject).toList().toString();
    }
}
