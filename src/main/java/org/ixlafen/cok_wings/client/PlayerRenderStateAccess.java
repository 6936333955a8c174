package org.ixlafen.cok_wings.client;

import net.minecraft.world.entity.player.Player;

/**
 * Interface for accessing the player entity from PlayerRenderState.
 */
public interface PlayerRenderStateAccess {

    /**
     * Get the player entity stored in this render state.
     */
    Player cok_wings$getRenderedPlayer();

    /**
     * Store the player entity in this render state.
     */
    void cok_wings$setRenderedPlayer(Player player);
}
