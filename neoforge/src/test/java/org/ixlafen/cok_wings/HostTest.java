package org.ixlafen.cok_wings;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.neoforge.NeoForgeHost;

/** Each test gets a fresh integrated server with Steve joined, on the mod as the loader stand-in loaded it. */
public abstract class HostTest {
    protected NeoForgeHost host;
    protected ServerPlayer steve;

    @BeforeEach
    void startServer() throws IOException {
        host = NeoForgeHost.boot(true);
        host.startServer();
        steve = host.join("Steve");
    }

    @AfterEach
    void stopServer() {
        if (host.server != null) host.stopServer();
    }

    /** The payloads of one type the player's client received, oldest first. */
    protected <T extends CustomPacketPayload> List<T> got(ServerPlayer player, Class<T> type) {
        return host.received.get(player).stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The live entities of one type in the overworld. */
    protected <T> List<T> entities(Class<T> type) {
        return host.server.overworld().getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    protected void forget() {
        host.received.values().forEach(List::clear);
    }

    /** Lifts the player into the air and starts a glide. */
    protected static void glide(ServerPlayer player) {
        player.setOnGround(false);
        player.setPos(0, 100, 0);
        assertTrue(player.tryToStartFallFlying());
    }
}
