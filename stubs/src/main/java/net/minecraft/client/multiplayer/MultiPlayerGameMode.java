// Stand-in for Minecraft's MultiPlayerGameMode: the client's view of the local player's game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {

    /**
     * Creative and spectator players take no damage; the local player's abilities tell which it is.
     */
    public boolean canHurtPlayer() {
        Player player = Minecraft.getInstance().player;
        return player == null || !player.getAbilities().instabuild && !player.isSpectator();
    }
}
