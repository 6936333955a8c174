/*
 * Shared harness for these tests: one host is booted per test class, and each test gets a fresh
 * server started before it and stopped after. The static helpers equip players, make them glide,
 * place mobs, advance ticks and read the payloads each client has received, all through the single
 * static host.
 */
package org.ixlafen.cok_wings.elytra;

import java.io.IOException;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.SlamChargeInputPayload;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.neoforge.NeoForgeHost;

/** The NeoForge start, a fresh server per test, players wearing an intact elytra and an attachment. */
abstract class WingHostTest {
    /**
     * Shared by every test in the class; it is set once in boot, before any server starts.
     */
    static NeoForgeHost host;

    @BeforeAll
    static void boot() throws IOException {
        host = NeoForgeHost.boot(true);
    }

    @BeforeEach
    void start() {
        host.startServer();
    }

    @AfterEach
    void stop() {
        // A test may already have stopped the server itself, so the stop is skipped when none is
        // running.
        if (host.server != null) host.stopServer();
    }

    static ServerPlayer wearing(String name, Supplier<Item> attachment) {
        ServerPlayer player = host.join(name);
        WingData.setElytra(player, new ItemStack(Items.ELYTRA));
        WingData.setArtifact(player, new ItemStack(attachment.get()));
        // Clears the payloads so far, so tests see only what arrived after the player was
        // equipped.
        host.received.get(player).clear();
        return player;
    }

    /** Takes off 100 blocks over its ground and glides; holding sprint charges a slam. */
    static void glide(ServerPlayer player, boolean sprint) {
        // Vanilla fall flying will not start on the ground, so the ground flag is cleared and the
        // player is lifted before the attempt.
        player.setOnGround(false);
        player.setPos(player.getX(), player.getY() + 100, player.getZ());
        player.tryToStartFallFlying();
        // The sprint state goes in as a client input payload; false releases any charge.
        host.sendToServer(player, new SlamChargeInputPayload(sprint));
    }

    static Mob mob(EntityType<Mob> type, ServerPlayer near, double dx, double dz) {
        Mob mob = new Mob(type, near.level());
        // The mob is placed at the player's height, offset only on x and z.
        mob.setPos(near.getX() + dx, near.getY(), near.getZ() + dz);
        near.level().addFreshEntity(mob);
        return mob;
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) host.tick();
    }

    static <T extends CustomPacketPayload> List<T> got(ServerPlayer player, Class<T> type) {
        // Returns the payloads of that type in the order they were received.
        return host.received.get(player).stream().filter(type::isInstance).map(type::cast).toList();
    }
}
