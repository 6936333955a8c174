package org.ixlafen.cok_wings.elytra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.SlamChargeInputPayload;
import org.ixlafen.cok_wings.network.SyncSlamChargePayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class SlamChargeTest extends GlideSlamBase {
    /** The charge values the player's client was sent, oldest first. */
    private static List<Integer> synced(ServerPlayer player) {
        List<Integer> charges = new ArrayList<>();
        host.received.get(player).stream().filter(SyncSlamChargePayload.class::isInstance)
                .forEach(p -> charges.add(((SyncSlamChargePayload) p).chargeTicks()));
        return charges;
    }

    @Test
    void sprintWhileGlidingChargesReleaseResetsAndLandingEndsIt() {
        ServerPlayer player = glider("Charger", CoKItems.ARMORED_ATTACHMENT.get());
        charge(player, 12);
        assertEquals(List.of(5, 10), synced(player));

        host.sendToServer(player, new SlamChargeInputPayload(false));
        host.tick();
        host.tick();
        assertEquals(List.of(5, 10, 0), synced(player));

        // Released charge is gone: seven more ticks of sprint count from zero.
        charge(player, 7);
        assertEquals(List.of(5, 10, 0, 5), synced(player));
        player.setOnGround(true);
        host.deliver();
        assertEquals(List.of(5, 10, 0, 5, 0), synced(player));
        // Landed on 7 ticks: the Guardian Slam's absorption is 7% of 20.
        assertEquals(1.4f, player.getAbsorptionAmount(), 1e-4);
        // Back in the air with sprint still held, the next glide charges from zero (3, not 10).
        host.tick();
        player.setOnGround(false);
        player.setPos(0, player.getY() + 5, 0);
        assertTrue(player.tryToStartFallFlying());
        for (int i = 0; i < 3; i++) host.tick();
        assertEquals(List.of(5, 10, 0, 5, 0), synced(player));
    }

    @Test
    void chargeCapsAtOneHundredDiesWithTheElytraAndAChargedLandingCancelsTheFall() {
        ServerPlayer player = glider("Capper", CoKItems.DAMAGE_ATTACHMENT.get());
        charge(player, 103);
        List<Integer> expected = new ArrayList<>();
        for (int c = 5; c <= 100; c += 5) expected.add(c);
        expected.addAll(List.of(100, 100, 100));
        assertEquals(expected, synced(player));

        // Out of the glide it does not grow.
        player.stopFallFlying();
        host.tick();
        assertEquals(expected, synced(player));

        // A broken elytra drops the charge and tells the client once.
        ItemStack elytra = WingData.getElytra(player);
        elytra.setDamageValue(elytra.getMaxDamage() - 1);
        host.tick();
        host.tick();
        expected.add(0);
        assertEquals(expected, synced(player));

        // An uncharged landing only reduces the fall damage (to 20%); a charged one cancels it.
        ServerPlayer idle = glider("Idle", CoKItems.DAMAGE_ATTACHMENT.get());
        host.tick();
        idle.fallDistance = 23;
        idle.setOnGround(true);
        // 20% of 20 rounds up through 0.2f: 4 or 5.
        assertEquals(15.5f, idle.getHealth(), 0.5f);
        ServerPlayer faller = glider("Faller", CoKItems.DAMAGE_ATTACHMENT.get());
        charge(faller, 10);
        faller.fallDistance = 23;
        faller.setOnGround(true);
        assertEquals(20.0f, faller.getHealth());
    }
}
