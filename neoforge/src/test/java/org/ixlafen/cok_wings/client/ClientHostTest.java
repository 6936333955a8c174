package org.ixlafen.cok_wings.client;

import java.io.IOException;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.ServerNetworkService;
import org.junit.jupiter.api.*;

import standin.neoforge.NeoForgeHost;

/** The NeoForge start with the client: a fresh server, Steve joined and his client connected. */
public abstract class ClientHostTest {
    protected NeoForgeHost host;
    protected ServerPlayer steve;
    protected LocalPlayer local;

    @BeforeEach
    void connect() throws IOException {
        host = NeoForgeHost.boot(true);
        host.startServer();
        steve = host.join("Steve");
        local = host.clientSide.connect(steve);
        // Client state is static and outlives a test.
        SlamChargeClientData.reset();
        TotemCooldownClientData.reset();
        DisplayModeKeyHandler.showUnfolded = false;
        Minecraft.getInstance().gui.hud.setHidden(false);
    }

    @AfterEach
    void stop() {
        for (int key : new int[] {25, 27, 224, 225}) InputConstants.release(key);
        if (host.server != null) host.stopServer();
    }

    /** An intact elytra in the wing slot and the attachment (null for none) beside it. */
    protected static void wear(Player player, Item attachment) {
        WingData.setElytra(player, new ItemStack(Items.ELYTRA));
        WingData.setArtifact(player, attachment == null ? ItemStack.EMPTY : new ItemStack(attachment));
    }

    /** A key held for one client tick. */
    protected void press(int key) {
        InputConstants.press(key);
        host.clientSide.tick();
        InputConstants.release(key);
    }

    protected void fromServer(CustomPacketPayload payload) {
        ServerNetworkService.INSTANCE.sendToPlayer(steve, payload);
        host.deliver();
    }

    protected static List<GuiGraphicsExtractor.Draw> draws(GuiGraphicsExtractor graphics, GuiGraphicsExtractor.Kind kind) {
        return graphics.draws().stream().filter(d -> d.kind() == kind).toList();
    }
}

