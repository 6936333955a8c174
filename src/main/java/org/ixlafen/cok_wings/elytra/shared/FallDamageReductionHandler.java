package org.ixlafen.cok_wings.elytra.shared;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.item.ArmoredAttachmentItem;
import org.ixlafen.cok_wings.item.HealingAttachmentItem;
import org.ixlafen.cok_wings.item.LightningAttachmentItem;
import org.ixlafen.cok_wings.item.UtilityAttachmentItem;

/**
 * Handles fall damage reduction when custom elytra attachments are equipped.
 *
 * When a player lands after gliding with a supported attachment and a working custom elytra,
 * the fall damage multiplier is reduced to {@value #ELYTRA_FALL_DAMAGE_MULTIPLIER} (20%).
 */
public class FallDamageReductionHandler {

    /**
     * Fraction of baseline damage still applied after elytra flight (0.2 = 20%).
     */
    private static final float ELYTRA_FALL_DAMAGE_MULTIPLIER = 0.2f;

    /**
     * Tracks whether the player has been fall flying since the last fall. Key = Player UUID.
     */
    public static final Map<UUID, Boolean> wasFallFlying = new HashMap<>();

    /**
     * Called on player tick. Records that the player is flying.
     */
    public static void onPlayerTick(Player player) {
        if (player.level().isClientSide()) return;

        // Check if player has required attachment
        ItemStack attachment = WingData.getArtifact(player);
        // Only these four attachment types qualify for reduced fall damage. Other attachments get
        // the full amount.
        boolean hasAttachment = !attachment.isEmpty()
                && (attachment.getItem() instanceof LightningAttachmentItem
                    || attachment.getItem() instanceof ArmoredAttachmentItem
                    || attachment.getItem() instanceof UtilityAttachmentItem
                    || attachment.getItem() instanceof HealingAttachmentItem);

        // Losing the attachment or a working elytra drops the flag. A flight that ends without
        // them gets no reduction.
        if (!hasAttachment) {
            wasFallFlying.remove(player.getUUID());
            return;
        }

        // Check if custom elytra is equipped and functional
        ItemStack elytra = WingData.getElytra(player);
        if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) {
            wasFallFlying.remove(player.getUUID());
            return;
        }
        if (elytra.getDamageValue() >= elytra.getMaxDamage() - 1) {
            wasFallFlying.remove(player.getUUID());
            return;
        }

        UUID playerId = player.getUUID();

        // If currently flying, mark as was-flying
        if (player.isFallFlying()) {
            // The flag is only ever set here. Landing does not clear it; only onPlayerFall or the
            // checks above do.
            wasFallFlying.put(playerId, true);
        }
        // If NOT flying but was recently flying, player just landed.
        // The damage multiplier reduction happens in onPlayerFall.
        else if (player.onGround()) {
            // Keep the was-flying flag; it gets cleared in onPlayerFall.
        }
    }

    /**
     * Called when player is about to take fall damage. Reduces damage to 20%
     * if player was flying with custom elytra.
     *
     * Modifies the FallContext in-place, setting the multiplier to 20% (reduced damage).
     */
    public static void onPlayerFall(FallContext event) {
        Player player = event.player();
        if (player.level().isClientSide()) return;

        // Check if player has required attachment
        ItemStack attachment = WingData.getArtifact(player);
        boolean hasAttachment = !attachment.isEmpty()
                && (attachment.getItem() instanceof LightningAttachmentItem
                    || attachment.getItem() instanceof ArmoredAttachmentItem
                    || attachment.getItem() instanceof UtilityAttachmentItem
                    || attachment.getItem() instanceof HealingAttachmentItem);

        if (!hasAttachment) {
            return;
        }

        // Check if custom elytra is equipped and functional
        ItemStack elytra = WingData.getElytra(player);
        if (elytra.isEmpty() || !elytra.is(Items.ELYTRA)) {
            return;
        }
        if (elytra.getDamageValue() >= elytra.getMaxDamage() - 1) {
            return;
        }

        UUID playerId = player.getUUID();
        float currentMultiplier = event.damageMultiplier();

        // Skip when fall damage is already cancelled.
        if (currentMultiplier == 0f) {
            // The flight ended in this fall even when a slam zeroed it, so its was-flying mark
            // does not carry over to the next fall.
            wasFallFlying.remove(playerId);
            return;
        }

        // Clear the flag
        Boolean wasFlying = wasFallFlying.get(playerId);
        // The flag is consumed by any qualifying fall, so one flight reduces one fall.
        wasFallFlying.remove(playerId);

        // Reduce fall damage to 20%.
        if (wasFlying != null && wasFlying) {
            // This replaces the multiplier rather than scaling it. A 10-damage fall at 1.0 becomes
            // 2, and any other prior multiplier also becomes 0.2.
            event.setDamageMultiplier(ELYTRA_FALL_DAMAGE_MULTIPLIER);
        }
    }
}
