// Stand-in for NeoForge's PacketDistributor: the server sends payloads to players. Each send is kept in an outbox that the host drains and delivers.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor {
    /** Who a payload goes to: one player, or every player tracking an entity. */
    public enum Target {
        PLAYER,
        PLAYERS_TRACKING_ENTITY
    }

    /** One payload waiting for delivery; entity is the player or the tracked entity. */
    public record Sent(Target target, Entity entity, CustomPacketPayload payload) {
    }

    private static final List<Sent> OUTBOX = new ArrayList<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        add(new Sent(Target.PLAYER, player, payload));
    }

    /** To every player tracking the entity; a player is not counted as tracking itself. */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        add(new Sent(Target.PLAYERS_TRACKING_ENTITY, entity, payload));
    }

    /** Everything sent since the last drain, oldest first; the outbox is empty afterwards. */
    public static synchronized List<Sent> drainOutbox() {
        List<Sent> sent = List.copyOf(OUTBOX);
        OUTBOX.clear();
        return sent;
    }

    private static synchronized void add(Sent sent) {
        OUTBOX.add(sent);
    }
}
