/*
 * Lets an elytra held in the mod's own wing slot, read through WingData.getElytra, act like one
 * worn on the chest. Two return hooks turn a vanilla false into true for the gliding checks. A
 * server-side tick hook resends the wing slot contents to the owner and to tracking clients
 * whenever that elytra's damage value changes.
 */
package org.ixlafen.cok_wings.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.ServerNetworkService;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public class PlayerMixin {

    /**
     * Damage seen on the previous server tick, kept per player. It is 0 both at start and after
     * removal, so equipping an undamaged elytra sends nothing, while one at damage 3 differs from
     * 0 and syncs on the first tick.
     */
    @Unique
    private int cok_wings$lastElytraDamage = 0;

    @Inject(method = "canGlide", at = @At("RETURN"), cancellable = true)
    private void onCanGlide(CallbackInfoReturnable<Boolean> cir) {
        // Only a false result is reconsidered; a vanilla true is never overridden.
        if (!cir.getReturnValue()) {
            Player player = (Player) (Object) this;
            if (!player.getAbilities().flying && !player.onGround() && !player.isPassenger() && !player.hasEffect(MobEffects.LEVITATION)) {
                ItemStack customElytra = WingData.getElytra(player);
                // The wing-slot stack is checked as if it sat in the chest slot.
                if (LivingEntity.canGlideUsing(customElytra, EquipmentSlot.CHEST)) {
                   cir.setReturnValue(true);
                }
            }
        }
    }

    @Inject(method = "tryToStartFallFlying", at = @At("RETURN"), cancellable = true)
    private void onTryToStartFallFlyingReturn(CallbackInfoReturnable<Boolean> cir) {
        // Vanilla returned false without starting flight, so this hook starts it itself before
        // reporting success; the isFallFlying check keeps it from restarting a glide already in
        // progress.
        if (!cir.getReturnValue()) {
            Player player = (Player) (Object) this;
            if (!player.isFallFlying() && !player.isInWater() && !player.onGround() && !player.isPassenger() && !player.getAbilities().flying && !player.hasEffect(MobEffects.LEVITATION)) {
                ItemStack customElytra = WingData.getElytra(player);
                if (LivingEntity.canGlideUsing(customElytra, EquipmentSlot.CHEST)) {
                   player.startFallFlying();
                   cir.setReturnValue(true);
                }
            }
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        Player player = (Player) (Object) this;
        // Damage tracking and syncing run only on the server side.
        if (!player.level().isClientSide()) {
            ItemStack customElytra = WingData.getElytra(player);
            
            // Check if elytra exists and its damage changed
            if (!customElytra.isEmpty()) {
                int currentDamage = customElytra.getDamageValue();
                if (currentDamage != cok_wings$lastElytraDamage) {
                    cok_wings$lastElytraDamage = currentDamage;
                    
                    // Sync custom slots to the player and tracking clients (damage changed)
                    if (player instanceof ServerPlayer serverPlayer) {
                        ItemStack artifactStack = WingData.getArtifact(player);
                        boolean creativeFlightEnabled = WingData.isCreativeFlightEnabled(player);
                        boolean showUnfolded = WingData.isShowUnfolded(player);

                        // The copies give the payloads their own stacks, and the same copies serve
                        // both sends.
                        ItemStack elytraCopy = customElytra.copy();
                        ItemStack artifactCopy = artifactStack.isEmpty() ? ItemStack.EMPTY : artifactStack.copy();

                        SyncEquipmentSlotsPayload syncPayload = new SyncEquipmentSlotsPayload(elytraCopy, artifactCopy, creativeFlightEnabled);
                        // The owner's payload carries the creative flight flag; tracking clients
                        // also get the entity id, so they know which player to draw, and the
                        // unfolded display flag.
                        ServerNetworkService.INSTANCE.sendToPlayer(serverPlayer, syncPayload);

                        SyncOtherPlayerEquipmentPayload otherPayload = new SyncOtherPlayerEquipmentPayload(serverPlayer.getId(), elytraCopy, artifactCopy, creativeFlightEnabled, showUnfolded);
                        ServerNetworkService.INSTANCE.sendToTracking(serverPlayer, otherPayload);
                    }
                }
            } else {
                // Reset when elytra is removed
                cok_wings$lastElytraDamage = 0;
            }
        }
    }
}
