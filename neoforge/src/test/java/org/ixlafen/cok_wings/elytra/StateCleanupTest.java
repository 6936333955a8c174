/*
 * Checks that a player's slam charge, sprint input, collision cooldowns and heal count are dropped
 * when the player logs out, and that all players' state and the damage display stands go when the
 * server stops. STATE lists four static maps keyed by player UUID. chargeAndCount fills them, the
 * tests end the session, and assertHealCountStartsAfresh then shows a new healer waits the full
 * interval.
 */
package org.ixlafen.cok_wings.elytra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.ixlafen.cok_wings.elytra.shared.AbstractCollisionHandler;
import org.ixlafen.cok_wings.elytra.shared.AbstractSlamHandler;
import org.ixlafen.cok_wings.elytra.shared.SlamInputState;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class StateCleanupTest extends WingHostTest {
    /**
     * These four maps must all gain an entry for the striker during a charge and lose it after
     * cleanup.
     */
    private static final List<Map<UUID, ?>> STATE = List.of(AbstractSlamHandler.playerChargeTicks,
            AbstractSlamHandler.wasCharging, SlamInputState.SPRINT_KEY_HELD, AbstractCollisionHandler.collisionCooldowns);

    /** A striker charges a slam slicing past a zombie; a hurt healer counts towards a heal. */
    private static ServerPlayer[] chargeAndCount(int ticks) {
        ServerPlayer striker = wearing("Striker", CoKItems.DAMAGE_ATTACHMENT);
        ServerPlayer healer = wearing("Healer", CoKItems.HEALING_ATTACHMENT);
        healer.setHealth(10);
        glide(striker, true);
        // A zombie 1 block from the gliding striker gets sliced, which gives the collision
        // cooldowns an entry.
        mob(EntityTypes.ZOMBIE, striker, 1, 0);
        ticks(ticks);
        // Checks that every map got the entry, so its absence later shows the cleanup removed it.
        STATE.forEach(map -> assertTrue(map.containsKey(striker.getUUID())));
        return new ServerPlayer[] {striker, healer};
    }

    /** A healer coming in waits the full 60 ticks for the first heal. */
    private static void assertHealCountStartsAfresh() {
        ServerPlayer healer = wearing("Healer", CoKItems.HEALING_ATTACHMENT);
        healer.setHealth(10);
        // Health stays at 10 through tick 59 and turns to 12 only on tick 60, the full interval.
        ticks(59);
        assertEquals(10, healer.getHealth());
        host.tick();
        assertEquals(12, healer.getHealth());
    }

    @Test
    void logoutDropsThePlayersChargeInputCooldownsAndHealCount() {
        ServerPlayer[] players = chargeAndCount(30);
        for (ServerPlayer player : players) host.leave(player);
        // Only the striker's UUID is checked, because only the striker charged and sliced.
        STATE.forEach(map -> assertFalse(map.containsKey(players[0].getUUID())));
        assertHealCountStartsAfresh();
    }

    @Test
    void serverStopDropsEveryonesStateAndDamageDisplays() {
        // The flag is static, and the finally block clears it so later tests run without displays.
        LightningAttachmentHandler.DEBUG_DAMAGE_DISPLAY = true;
        try {
            ServerPlayer striker = chargeAndCount(10)[0];
            // With the flag set, landing spawns armor stands that show the damage; at least one is
            // needed for the removal check to mean anything.
            striker.setOnGround(true);
            List<Entity> displays = striker.level().getAllEntities().stream().filter(ArmorStand.class::isInstance).toList();
            assertFalse(displays.isEmpty());
            // A new charge fills the maps again, so the stop has live state to clear.
            glide(striker, true);
            ticks(5);

            host.stopServer();
            STATE.forEach(map -> assertTrue(map.isEmpty()));
            assertTrue(displays.stream().allMatch(Entity::isRemoved));
        } finally {
            LightningAttachmentHandler.DEBUG_DAMAGE_DISPLAY = false;
        }
        // The server is started again here because the helper below needs one; the @AfterEach then
        // stops it.
        host.startServer();
        assertHealCountStartsAfresh();
    }
}
