/*
 * Renders and clicks the player inventory screen through the client host and checks the two wing
 * slots drawn in its panel. A fresh inventory screen is opened before each test. drawn turns the
 * recorded draw calls of one kind into short "name@x,y+width" strings relative to the panel, so
 * the assertions read as a slot layout. The click tests check the server player (steve) and the
 * client copy (local). A click on a wing slot returns false and changes the slot on the server,
 * while a click elsewhere returns true and is left to vanilla.
 */
package org.ixlafen.cok_wings.inventory;

import static net.minecraft.client.gui.GuiGraphicsExtractor.Kind.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;

import org.ixlafen.cok_wings.client.ClientHostTest;
import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.*;

class InventorySlotsTest extends ClientHostTest {
    /** The centred 176x166 panel in the 427x240 window. */
    private static final int LEFT = 125, TOP = 37;
    private InventoryScreen screen;

    @BeforeEach
    void open() {
        screen = host.clientSide.openInventory();
    }

    /** What was drawn where, relative to the panel. */
    private static List<String> drawn(GuiGraphicsExtractor graphics, GuiGraphicsExtractor.Kind kind) {
        // The greedy pattern drops everything up to the last ':' or '/', so a texture keeps only
        // its file name and an item id only its path; a subject with neither, such as a
        // translation key, stays whole. Example: a blit from (201, 44) to (219, 62) becomes
        // "name@76,7+18".
        return draws(graphics, kind).stream().map(d -> d.subject().replaceAll(".*[:/]", "")
                + "@" + (int) (d.x0() - LEFT) + "," + (int) (d.y0() - TOP) + "+" + (int) (d.x1() - d.x0())).toList();
    }

    @Test
    void slotsAreDrawnWithTheirItemsAndAnOccupiedSlotShowsItsTooltip() {
        wear(local, CoKItems.ARMORED_ATTACHMENT.get());
        GuiGraphicsExtractor frame = host.clientSide.renderScreen(screen, 0, 0);
        // The artifact slot sits directly above the elytra slot, both 18 pixels wide at panel x
        // 76.
        assertEquals(List.of("elytra_artifact_slot.png@76,7+18", "elytra_slot.png@76,25+18"), drawn(frame, BLIT));
        // Each item is drawn 16 wide, one pixel inside its slot.
        assertEquals(List.of("armored_attachment@77,8+16", "elytra@77,26+16"), drawn(frame, ITEM));
        assertTrue(drawn(frame, TOOLTIP).isEmpty());

        // Panel point (80, 30) lies inside the elytra slot, which spans x 76 to 93 and y 25 to 42,
        // so that slot switches to its hovered texture and shows its item's tooltip.
        GuiGraphicsExtractor hovered = host.clientSide.renderScreen(screen, LEFT + 80, TOP + 30);
        assertEquals("elytra_slot_hovered.png@76,25+18", drawn(hovered, BLIT).get(1));
        assertTrue(drawn(hovered, TOOLTIP).get(0).startsWith("item.minecraft.elytra@"));
    }

    @Test
    void clickOnAWingSlotSwapsCursorAndSlotOnTheServer() {
        steve.containerMenu.setCarried(new ItemStack(Items.ELYTRA));
        // The same point as above; false means the wing slot took the click instead of vanilla.
        assertFalse(host.clientSide.click(screen, LEFT + 80, TOP + 30, 0));
        assertTrue(WingData.getElytra(steve).is(Items.ELYTRA));
        assertTrue(steve.containerMenu.getCarried().isEmpty());
        assertTrue(WingData.getElytra(local).is(Items.ELYTRA), "the client follows the sync");
        steve.containerMenu.setCarried(new ItemStack(Items.ELYTRA));
        // Panel y 50 is below both wing slots, so vanilla takes the click and the cursor keeps its
        // elytra.
        assertTrue(host.clientSide.click(screen, LEFT + 80, TOP + 50, 0), "elsewhere the click is vanilla's");
        assertTrue(steve.containerMenu.getCarried().is(Items.ELYTRA));
    }

    /** Inventory slot i (9-35) sits at menu index i on the main rows. */
    private boolean shiftClick(int slot) {
        // Example: slot 20 is column 2 of the second main row, giving panel (52, 110); slot 9
        // gives (16, 92).
        int x = LEFT + 16 + (slot % 9) * 18, y = TOP + 92 + (slot / 9 - 1) * 18;
        // Rendering at the point first makes that slot the hovered one before the click arrives.
        host.clientSide.renderScreen(screen, x, y);
        return host.clientSide.click(screen, x, y, 0);
    }

    @Test
    void shiftClickMovesTheHoveredElytraOrAttachmentIntoItsEmptyWingSlot() {
        // The server player and the client copy each keep their own inventory, so both get the
        // same stacks.
        for (Player player : List.of(steve, local)) {
            player.getInventory().setItem(9, new ItemStack(Items.ELYTRA));
            player.getInventory().setItem(20, new ItemStack(Items.ELYTRA));
            player.getInventory().setItem(21, new ItemStack(CoKItems.HEALING_ATTACHMENT.get()));
        }
        InputConstants.press(225);
        // Slot 9 also holds an elytra and comes first, so it staying full while slot 20 empties
        // shows the hovered slot was taken rather than the first match.
        assertFalse(shiftClick(20));
        assertTrue(WingData.getElytra(steve).is(Items.ELYTRA));
        assertTrue(steve.getInventory().getItem(20).isEmpty(), "the hovered slot's index was sent");
        assertTrue(steve.getInventory().getItem(9).is(Items.ELYTRA));
        assertFalse(shiftClick(21));
        assertTrue(WingData.getArtifact(steve).is(CoKItems.HEALING_ATTACHMENT.get()));
        assertTrue(steve.getInventory().getItem(21).isEmpty());
        // Here true means vanilla handled the shift-click.
        assertTrue(shiftClick(9), "with the wing slot full vanilla moves the stack");
    }
}
