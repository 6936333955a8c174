/*
 * Rewrites the fall distance and damage multiplier that Player.causeFallDamage passes on to its
 * superclass call. The armor, healing, lightning and fall-reduction handlers run in that order on
 * one shared FallContext, and its final values replace the arguments.
 */
package org.ixlafen.cok_wings.fabric.mixin;

import net.minecraft.world.entity.player.Player;

import org.ixlafen.cok_wings.elytra.ArmorAttachmentHandler;
import org.ixlafen.cok_wings.elytra.HealingAttachmentHandler;
import org.ixlafen.cok_wings.elytra.LightningAttachmentHandler;
import org.ixlafen.cok_wings.elytra.shared.FallContext;
import org.ixlafen.cok_wings.elytra.shared.FallDamageReductionHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(Player.class)
public abstract class PlayerFallMixin {
    @ModifyArgs(
            method = "causeFallDamage",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Avatar;causeFallDamage(DFLnet/minecraft/world/damagesource/DamageSource;)Z"
            )
    )
    private void cokWings$modifyFall(Args args) {
        Player player = (Player) (Object) this;
        // Argument 0 is a double and is narrowed to float for the context; argument 1 is the
        // multiplier, and the damage source is left unchanged.
        FallContext context = new FallContext(player, ((Double) args.get(0)).floatValue(), args.get(1));
        ArmorAttachmentHandler.onPlayerFall(context);
        HealingAttachmentHandler.onPlayerFall(context);
        LightningAttachmentHandler.onPlayerFall(context);
        // The generic reduction runs last, so it works on whatever distance and multiplier the
        // three handlers before it left.
        FallDamageReductionHandler.onPlayerFall(context);
        // The target signature takes a double, so the float distance is widened back before it is
        // written.
        args.set(0, (double) context.distance());
        args.set(1, context.damageMultiplier());
    }
}
