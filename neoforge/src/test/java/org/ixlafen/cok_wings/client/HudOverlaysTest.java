/*
 * Renders the client HUD through the host and checks the mod's overlays. These cover the two-arc
 * slam charge gauge, the attachment icon with its flight state and healing cooldown fill, and an
 * armor bar that adds diamond icons above 20 points and netherite above 40. Every layer must hide
 * with the HUD, and the fire screen overlay is cancelled during immunity. Server payloads set the
 * charge and cooldown before each render, and each draw is reduced to a string so lists can be
 * compared.
 */
package org.ixlafen.cok_wings.client;

import static net.minecraft.client.gui.GuiGraphicsExtractor.Kind.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ExtractBlockScreenEffectEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.ixlafen.cok_wings.elytra.LightningAttachmentHandler;
import org.ixlafen.cok_wings.network.*;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class HudOverlaysTest extends ClientHostTest {
    private List<String> hud(GuiGraphicsExtractor.Kind kind) {
        // Fills with no subject become their hex colour. Textured draws become the file name
        // without folders and .png, followed by x0, y0 and y1.
        return draws(host.clientSide.renderHud(), kind).stream().map(d -> d.subject().isEmpty() ? Integer.toHexString(d.color())
                : d.subject().replaceAll(".*/|\\.png", "") + "@" + d.x0() + "," + d.y0() + "," + d.y1()).toList();
    }

    /** The grey segments of the gauge not yet lit. */
    private long unlit() {
        return hud(FILL).stream().filter("60808080"::equals).count();
    }

    @Test
    void slamGaugeDrawsFortySegmentsPerArcLitByCharge() {
        // No charge has been synced yet, so the gauge draws nothing.
        assertEquals(List.of(), hud(FILL));
        fromServer(new SyncSlamChargePayload(50, 100));
        // 80 fills are 40 segments on each of two arcs; at 50% half of each arc, 40 segments in
        // all, stay grey.
        assertEquals(80, hud(FILL).size());
        assertEquals(40, unlit());
        fromServer(new SyncSlamChargePayload(99, 100));
        assertEquals(2, unlit(), "the last segment of each arc lights only when full");
        // Below full charge no text is drawn.
        assertEquals(List.of(), hud(TEXT));
        fromServer(new SyncSlamChargePayload(100, 100));
        assertEquals(0, unlit());
        assertTrue(hud(TEXT).get(0).startsWith("Fully charged!@"));
    }

    @Test
    void attachmentIconFlightFlashAndHealingCooldown() {
        hud(BLIT); // nothing worn: the flash state starts over
        // Each attachment shows its own icon at the same position; the utility attachment reads as
        // off while flight is disabled.
        Map.of(CoKItems.ARMORED_ATTACHMENT.get(), "protection", CoKItems.DAMAGE_ATTACHMENT.get(), "lightning",
                CoKItems.HEALING_ATTACHMENT.get(), "healing", CoKItems.UTILITY_ATTACHMENT.get(), "creative_off").forEach((item, icon) -> {
            wear(local, item);
            assertEquals(List.of(icon + "@205.0,186.0,202.0"), hud(BLIT));
        });
        wear(local, CoKItems.UTILITY_ATTACHMENT.get());
        wear(steve, CoKItems.UTILITY_ATTACHMENT.get());
        // Both copies wear the utility attachment, so the flight key takes effect, and the icon
        // and a text both switch to on.
        press(27);
        assertEquals(List.of("creative_on@205.0,186.0,202.0"), hud(BLIT));
        assertTrue(hud(TEXT).get(0).startsWith("Flight ON@"));

        // Half the cooldown left: the grey icon, then the lower half of its content rows 10-57 in colour.
        wear(local, CoKItems.HEALING_ATTACHMENT.get());
        fromServer(new SyncTotemCooldownPayload(60, 120));
        assertEquals(List.of("healing_gray@205.0,186.0,202.0", "healing@205.0,194.5,200.25"), hud(BLIT));
    }

    @Test
    void armorBarDrawsDiamondAboveTwentyThenNetheriteAboveForty() {
        // At 20 points the mod's bar draws nothing.
        assertEquals(List.of(), armorBar(20));
        // 25 is 5 points above 20: two full diamond icons and a half, spaced 8 apart.
        assertEquals(List.of("armor_full_diamond@122.0,191.0,200.0", "armor_full_diamond@130.0,191.0,200.0",
                "armor_half_diamond@138.0,191.0,200.0"), armorBar(25));
        // 43 fills the points from 20 to 40 with ten full diamond icons, so indexes 10 and 11 show
        // the 3 points above 40 as a full and a half netherite icon, starting again at x 122.
        assertEquals(List.of("armor_full_netherite@122.0,191.0,200.0", "armor_half_netherite@130.0,191.0,200.0"), armorBar(43).subList(10, 12));
    }

    /** Vanilla caps the armor attribute at 30, so the value is given as a mod raising the cap would. */
    private List<String> armorBar(int armor) {
        Minecraft minecraft = Minecraft.getInstance();
        // Replacing minecraft.player with this override lets the armor value pass the attribute
        // cap; the replacement stays in place for the rest of the test.
        minecraft.player = new LocalPlayer(minecraft.level, steve.getUUID(), "Steve", local.connection) {
            @Override
            public int getArmorValue() {
                return armor;
            }
        };
        return hud(BLIT);
    }

    @Test
    void everyOverlayIsHiddenWithTheHud() {
        armorBar(30);
        // The attachment goes on Minecraft.getInstance().player, since armorBar replaced that
        // player.
        wear(Minecraft.getInstance().player, CoKItems.HEALING_ATTACHMENT.get());
        fromServer(new SyncSlamChargePayload(100, 100));
        // The total is 80 gauge fills, the attachment icon, the charged text and 5 full diamond
        // icons for the 10 points above 20.
        assertEquals(80 + 1 + 1 + 5, host.clientSide.renderHud().draws().size());
        Minecraft.getInstance().gui.hud.setHidden(true);
        // Each layer on its own, as a loader drawing them regardless would.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        // Each registered layer is called directly, so the empty draw list shows that every layer
        // checks the hidden flag itself.
        host.clientSide.guiLayers.values().forEach(layer -> layer.render(graphics, runsNormally -> 1.0f));
        assertEquals(List.of(), graphics.draws());
    }

    @Test
    void fireOverlayIsCancelledOnlyWhileTheLocalPlayerHasImmunity() {
        LightningAttachmentHandler.grantFireOverlayImmunity(steve.getUUID(), -1); // ended, as any earlier slam's
        assertFalse(cancelled(ExtractBlockScreenEffectEvent.OverlayType.FIRE));
        // An active grant cancels the fire overlay only; a water overlay is still drawn.
        LightningAttachmentHandler.grantFireOverlayImmunity(steve.getUUID(), 60_000);
        try {
            assertTrue(cancelled(ExtractBlockScreenEffectEvent.OverlayType.FIRE));
            assertFalse(cancelled(ExtractBlockScreenEffectEvent.OverlayType.WATER));
        } finally {
            // Ending the grant in finally keeps it from cancelling fire overlays in later tests.
            LightningAttachmentHandler.grantFireOverlayImmunity(steve.getUUID(), -1);
        }
    }

    private static boolean cancelled(ExtractBlockScreenEffectEvent.OverlayType type) {
        // Posts the event on the NeoForge bus and reports whether a handler cancelled it.
        return NeoForge.EVENT_BUS.post(new ExtractBlockScreenEffectEvent(type)).isCanceled();
    }
}
