package org.ixlafen.cok_wings.fabric;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.fabric.FabricHost;

/** The Fabric start's host (loaded once per JVM) with a fresh integrated server per test. */
public abstract class FabricServerTest {
    protected FabricHost host;

    @BeforeEach
    void startServer() throws Exception {
        host = FabricHost.boot(true);
        host.startServer();
    }

    @AfterEach
    void stopServer() {
        host.stopServer();
    }

    protected static void gear(ServerPlayer p, Item attachment) {
        WingData.setElytra(p, new ItemStack(Items.ELYTRA));
        WingData.setArtifact(p, new ItemStack(attachment));
    }

    /** High in the air, gliding on the wing-slot elytra. */
    protected static void glide(ServerPlayer p) {
        p.setOnGround(false);
        p.setPos(0, 40, 0);
        assertTrue(p.tryToStartFallFlying());
    }
}
