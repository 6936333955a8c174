package org.ixlafen.cok_wings.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.client.PlayerRenderStateAccess;
import org.ixlafen.cok_wings.data.WingData;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies to HumanoidArmorLayer. HEAD may swap the state's chest equipment for the duration of
 * submit, and RETURN decides what the state holds afterwards.
 */
@Mixin(HumanoidArmorLayer.class)
public class HumanoidArmorLayerMixin {

    /**
     * Carries the saved chest stack from HEAD to RETURN of one submit call. It is reset to EMPTY
     * after use so a later call never restores a stale stack. The calls must not interleave on one
     * layer instance.
     */
    private ItemStack cok_wings$originalChestEquipment = ItemStack.EMPTY;

    @Inject(method = "submit", at = @At("HEAD"))
    private void onSubmitHead(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, HumanoidRenderState reusedState, float yRot, float xRot, CallbackInfo ci) {
        // Invisible states are skipped on both HEAD and RETURN, so nothing is saved or restored
        // for them.
        if (reusedState.isInvisibleToPlayer) {
            return;
        }

        // Only apply to player render states
        if (reusedState instanceof AvatarRenderState avatarState) {
            // Get the player from PlayerRenderStateAccess
            Player player = null;
            if (reusedState instanceof PlayerRenderStateAccess access) {
                player = access.cok_wings$getRenderedPlayer();
            }

            if (player != null) {
                ItemStack customElytra = WingData.getElytra(player);
                // Triggers only for a vanilla elytra in the custom slot. Other glider items leave
                // the state untouched.
                if (!customElytra.isEmpty() && customElytra.is(Items.ELYTRA)) {
                    // Store the original chest equipment so it can be restored after submit
                    this.cok_wings$originalChestEquipment = avatarState.chestEquipment;

                    // Index 38 is the chest armor slot in the player inventory layout.
                    ItemStack actualChestItem = player.getInventory().getItem(38);
                    // Only use the actual chest item if it's NOT an elytra.
                    if (!actualChestItem.isEmpty() && !actualChestItem.is(Items.ELYTRA)) {
                        // If the real chest slot is empty or holds an elytra, the state keeps its
                        // stack, but the original is still saved for RETURN.
                        avatarState.chestEquipment = actualChestItem;
                    }
                }
            }
        }
    }

    @Inject(method = "submit", at = @At("RETURN"))
    private void onSubmitReturn(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, HumanoidRenderState reusedState, float yRot, float xRot, CallbackInfo ci) {
        if (reusedState.isInvisibleToPlayer) {
            return;
        }

        if (reusedState instanceof AvatarRenderState avatarState) {
            Player player = null;
            if (reusedState instanceof PlayerRenderStateAccess access) {
                player = access.cok_wings$getRenderedPlayer();
            }

            if (player != null) {
                // The stack set here outlives submit and is what later readers of the same render
                // state see.
                ItemStack artifact = WingData.getArtifact(player);
                // Only when HEAD saved the chest, that is with an elytra in the wing slot; else the
                // state keeps the chest it was given.
                if (!artifact.isEmpty() && WingData.getElytra(player).is(Items.ELYTRA)) {
                    // With an artifact equipped, an elytra in the chest equipment is hidden
                    // so it does not render over the artifact's wings.
                    if (!cok_wings$originalChestEquipment.isEmpty()
                            && cok_wings$originalChestEquipment.is(Items.ELYTRA)) {
                        avatarState.chestEquipment = ItemStack.EMPTY;
                    } else {
                        avatarState.chestEquipment = cok_wings$originalChestEquipment;
                    }
                    cok_wings$originalChestEquipment = ItemStack.EMPTY;
                } else if (!cok_wings$originalChestEquipment.isEmpty() || WingData.getElytra(player).is(Items.ELYTRA)) {
                    // HEAD saved the chest for a wing-slot elytra even when the saved stack is empty.
                    ItemStack customElytra = WingData.getElytra(player);
                    if (!customElytra.isEmpty() && customElytra.is(Items.ELYTRA)) {
                        // Mod wing is equipped in custom slot; show it.
                        avatarState.chestEquipment = customElytra;
                    } else {
                        // No mod wing: restore the original chest equipment.
                        avatarState.chestEquipment = cok_wings$originalChestEquipment;
                    }
                    cok_wings$originalChestEquipment = ItemStack.EMPTY;
                }
            } else {
                // No player available: restore the original chest equipment
                if (!cok_wings$originalChestEquipment.isEmpty()) {
                    avatarState.chestEquipment = cok_wings$originalChestEquipment;
                    cok_wings$originalChestEquipment = ItemStack.EMPTY;
                }
            }
        }
    }
}
