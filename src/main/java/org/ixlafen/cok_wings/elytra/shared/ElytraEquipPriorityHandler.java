package org.ixlafen.cok_wings.elytra.shared;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.EquipmentSlotClickPayload;

/**
 * Ensures an elytra used from the hand is auto-equipped when the wings slot is empty.
 */
public final class ElytraEquipPriorityHandler {

    private ElytraEquipPriorityHandler() {}

    /**
     * If the player interacts with an elytra in {@code hand} and the wings slot is empty,
     * equip a copy into the wings slot, shrink the hand stack, and sync the client.
     *
     * @return true if equipping succeeded
     */
    public static boolean tryEquipFromUse(Player player, InteractionHand hand) {
        // The client side always returns false. Only the server changes the wings slot and syncs
        // it.
        if (player.level().isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(Items.ELYTRA)) {
            return false;
        }

        ItemStack wings = WingData.getElytra(player);
        if (!wings.isEmpty()) {
            return false;
        }

        // The single-item copy is taken before shrinking the hand stack. With one elytra in hand,
        // shrinking first would leave nothing to copy.
        WingData.setElytra(player, stack.copyWithCount(1));
        stack.shrink(1);
        // The client learns the new wings slot contents. The hand stack change is not sent here.
        EquipmentSlotClickPayload.syncToClient(serverPlayer);
        return true;
    }
}
