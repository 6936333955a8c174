// Stand-in for Fabric API's PlayerLookup: which players a server player is visible to.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerLookup {
    private PlayerLookup() {}

    /**
     * The stand-in world has no view distance, so every other player in the same level tracks
     * the player. The player itself is not among its trackers.
     */
    public static Collection<ServerPlayer> tracking(ServerPlayer player) {
        List<ServerPlayer> trackers = new ArrayList<>();
        for (ServerPlayer other : player.level().getServer().getPlayerList().getPlayers()) {
            if (other != player && other.level() == player.level()) {
                trackers.add(other);
            }
        }
        return trackers;
    }
}
