// Stand-in for Minecraft's PlayerList: the players joined to a server, in join order.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Joins a player: listed here and added to the level it stands in. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
    }

    /** A player leaves: dropped from the list and from its level. */
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.level().removeEntity(player);
    }
}
