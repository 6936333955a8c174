/*
 * Tests the Fabric client hooks on a host booted with a client. Before each test the server
 * starts, and Alex joins and connects as the local player. fromServer sends a payload through
 * ServerNetworkService and calls host.deliver, which lets the client receivers act on it, so each
 * test sets client state the way the server would. The tests check the receivers, key registration
 * and handling on a client tick, HUD draw order, wing slot drawing and clicks in the inventory
 * screen, and the layers on player renderers.
 */
package org.ixlafen.cok_wings.fabric;

import static net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphicsExtractor.Draw;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;

import org.ixlafen.cok_wings.client.*;
import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.*;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.*;
import standin.fabric.FabricHost;

/** The Fabric start with the client, through each Fabric-only client hook. */
class FabricClientTest {
    private FabricHost host;
    private ServerPlayer alex;
    /**
     * The client-side player made by the connection; client receivers write WingData onto it,
     * while server handlers write onto alex.
     */
    private LocalPlayer local;

    @BeforeEach
    void connect() throws Exception {
        host = FabricHost.boot(true);
        host.startServer();
        alex = host.join("Alex");
        local = host.clientSide.connect(alex);
        // SlamChargeClientData is static, so a charge left by an earlier test would skew the
        // fraction assertions.
        SlamChargeClientData.reset();
    }

    @AfterEach
    void stop() {
        // Key code 27 is pressed in the keys test; releasing it here keeps it from staying held
        // into the next test, even after a failure partway through.
        InputConstants.release(27);
        host.stopServer();
    }

    private void fromServer(CustomPacketPayload payload) {
        ServerNetworkService.INSTANCE.sendToPlayer(alex, payload);
        // Delivery runs after the send, so the receivers have acted by the time fromServer
        // returns.
        host.deliver();
    }

    private void wear(Item attachment) {
        // Puts an elytra and the given attachment into the local player's slots, with the
        // payload's last flag false.
        fromServer(new SyncEquipmentSlotsPayload(new ItemStack(Items.ELYTRA), new ItemStack(attachment), false));
    }

    @Test
    void receiversUpdateTheClientState() {
        // Steve joins first so his entity exists in the client level when the other-player payload
        // names his id.
        int steve = host.join("Steve").getId();
        wear(CoKItems.ARMORED_ATTACHMENT.get());
        assertTrue(WingData.getArtifact(local).is(CoKItems.ARMORED_ATTACHMENT.get()));
        // The last flag true is what sets Steve's show-unfolded state on the client.
        fromServer(new SyncOtherPlayerEquipmentPayload(steve, new ItemStack(Items.ELYTRA), ItemStack.EMPTY, false, true));
        assertTrue(WingData.isShowUnfolded((Player) Minecraft.getInstance().level.getEntity(steve)));
        fromServer(new SyncSlamChargePayload(25, 100));
        // 25 of 100 gives a fraction of 0.25.
        assertEquals(0.25, SlamChargeClientData.getChargeFraction());
        fromServer(new SyncTotemCooldownPayload(40, 200));
        assertEquals(40, TotemCooldownClientData.getRemainingTicks());
    }

    @Test
    void keysAreRegisteredAndHandledAtTheEndOfEachClientTick() {
        assertTrue(KeyMapping.Category.registered().contains(CoKKeybinds.KEY_CATEGORY));
        assertTrue(KeyMappingHelper.registered().containsAll(List.of(CoKKeybinds.TOGGLE_CREATIVE_FLIGHT, CoKKeybinds.TOGGLE_DISPLAY_FLYING)));
        // The slots are set on the server player for the toggle handler and mirrored on the client
        // by wear, so both sides see the utility attachment.
        WingData.setElytra(alex, new ItemStack(Items.ELYTRA));
        WingData.setArtifact(alex, new ItemStack(CoKItems.UTILITY_ATTACHMENT.get()));
        wear(CoKItems.UTILITY_ATTACHMENT.get());
        InputConstants.press(27);
        // One client tick reads the pressed key, and by its end the server player may fly and the
        // local flag is on.
        host.clientSide.tick();
        assertTrue(alex.getAbilities().mayfly);
        assertTrue(WingData.isCreativeFlightEnabled(local));
    }

    @Test
    void hudElementsDrawAfterCrosshairHotbarAndArmorBar() {
        // An armor value of 22, the damage attachment and a half charge make the mod's HUD
        // elements draw.
        local.getAttribute(Attributes.ARMOR).addPermanentModifier(new AttributeModifier(Identifier.parse("cok_wings:test"), 22, ADD_VALUE));
        wear(CoKItems.DAMAGE_ATTACHMENT.get());
        fromServer(new SyncSlamChargePayload(50, 100));
        List<Draw> drawn = host.clientSide.renderHud().draws();
        // Of the 82 draws, the last two are the mod's: the lightning icon and then the armor
        // texture, after everything else.
        assertEquals(82, drawn.size());
        assertEquals(List.of("cok_wings:textures/gui/lightning.png", "cok_wings:textures/gui/armor_full_diamond.png"),
                drawn.subList(80, 82).stream().map(Draw::subject).toList());
    }

    @Test
    void screenEventsDrawTheWingSlotsAndTakeTheirClicks() {
        InventoryScreen screen = host.clientSide.openInventory();
        wear(CoKItems.HEALING_ATTACHMENT.get());
        // The attachment slot at leftPos + 76, topPos + 7, hovered.
        List<Draw> frame = host.clientSide.renderScreen(screen, 205, 47).draws();
        assertEquals("cok_wings:textures/gui/elytra_artifact_slot_hovered.png", frame.get(0).subject());
        assertTrue(frame.get(frame.size() - 1).toString().contains("TOOLTIP, subject=Healing Attachment\n"));

        alex.containerMenu.setCarried(new ItemStack(CoKItems.UTILITY_ATTACHMENT.get()));
        // False means the event handled the click: the carried attachment moves into the artifact
        // slot and the cursor empties.
        assertFalse(host.clientSide.click(screen, 205, 47, 0));
        assertTrue(WingData.getArtifact(alex).is(CoKItems.UTILITY_ATTACHMENT.get()));
        assertTrue(alex.containerMenu.getCarried().isEmpty());
        // True means the click was left to the screen.
        assertTrue(host.clientSide.click(screen, 205, 90, 0), "elsewhere the click is vanilla's");
    }

    @Test
    void renderLayerCallbackPutsTheLayersOnEveryPlayerRenderer() {
        wear(CoKItems.ARMORED_ATTACHMENT.get());
        host.clientSide.renderers.values().forEach(renderer -> {
            SubmitNodeCollector collector = new SubmitNodeCollector();
            renderer.submit(local, 1.0f, new PoseStack(), collector, 0xF000F0);
            // Every player renderer submits exactly one item node, for the worn attachment.
            assertEquals(List.of("item 1 cok_wings:armored_attachment"), collector.nodes().stream().map(n -> n.kind() + " " + n.stack()).toList());
        });
    }
}
