// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, in the client's
// level. Other players' client copies are plain AbstractClientPlayers; the local one is LocalPlayer.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {

    public AbstractClientPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }
}
