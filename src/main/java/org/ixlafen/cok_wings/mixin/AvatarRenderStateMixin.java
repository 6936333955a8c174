/*
 * Adds a Player field to every AvatarRenderState through PlayerRenderStateAccess, so code that
 * holds only the render state can reach the player it was built from.
 */
package org.ixlafen.cok_wings.mixin;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.player.Player;

import org.ixlafen.cok_wings.client.PlayerRenderStateAccess;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AvatarRenderState.class)
public class AvatarRenderStateMixin implements PlayerRenderStateAccess {

    /**
     * Stays null until the setter is called, so readers must check for null.
     */
    @Unique
    private Player cok_wings$renderedPlayer;

    @Override
    public Player cok_wings$getRenderedPlayer() {
        return this.cok_wings$renderedPlayer;
    }

    @Override
    public void cok_wings$setRenderedPlayer(Player player) {
        this.cok_wings$renderedPlayer = player;
    }
}
