package org.ixlafen.cok_wings.mixin;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;

import org.ixlafen.cok_wings.client.PlayerRenderStateAccess;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stores the player on its render state once AvatarRenderer has extracted it, so the attachment
 * layers and HumanoidArmorLayerMixin can read the player's wing data. Other avatars leave it null.
 */
@Mixin(AvatarRenderer.class)
public class AvatarRendererExtractMixin {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void onExtractRenderState(Avatar entity, AvatarRenderState state, float partialTick, CallbackInfo ci) {
        ((PlayerRenderStateAccess) state).cok_wings$setRenderedPlayer(entity instanceof Player player ? player : null);
    }
}
