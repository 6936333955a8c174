// Stand-in for NeoForge's PacketDistributor: the server sends payloads to players, through each
// receiving player's connection, which the host drains and delivers.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(payload);
    }

    /**
     * To every player tracking the entity. The stand-in world has no view distance, so that is every
     * other player in the entity's level; a player is not counted as tracking itself.
     */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        if (!(entity.level() instanceof ServerLevel level)) return;
        for (ServerPlayer other : level.getServer().getPlayerList().getPlayers()) {
            if (other != entity && other.level() == level) {
                other.connection.send(payload);
            }
        }
    }
}
