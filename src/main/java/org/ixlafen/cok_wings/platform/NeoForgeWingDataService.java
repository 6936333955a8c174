/*
 * Stores each player's wing state in NeoForge data attachments on the player. This state covers
 * the elytra and artifact slot stacks, a totem cooldown in ticks, and the creative flight and
 * show-unfolded flags. Each getter and setter reads or writes one attachment directly, without
 * copying or validation.
 */
package org.ixlafen.cok_wings.platform;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingDataService;
import org.ixlafen.cok_wings.registries.CoKAttachments;

public final class NeoForgeWingDataService implements WingDataService {
    @Override
    public ItemStack getElytra(Player player) {
        // Returns the stored stack itself, not a copy, so changing it changes the player's slot.
        return player.getData(CoKAttachments.ELYTRA_SLOT);
    }

    @Override
    public void setElytra(Player player, ItemStack stack) {
        // The given stack is stored as passed, so callers that keep a reference to it share it
        // with the slot.
        player.setData(CoKAttachments.ELYTRA_SLOT, stack);
    }

    @Override
    public ItemStack getArtifact(Player player) {
        return player.getData(CoKAttachments.ELYTRA_ARTIFACT_SLOT);
    }

    @Override
    public void setArtifact(Player player, ItemStack stack) {
        player.setData(CoKAttachments.ELYTRA_ARTIFACT_SLOT, stack);
    }

    @Override
    public int getTotemCooldown(Player player) {
        // The value is an unboxed attachment, so its default when nothing is set comes from the
        // attachment's registration.
        return player.getData(CoKAttachments.TOTEM_COOLDOWN);
    }

    @Override
    public void setTotemCooldown(Player player, int ticks) {
        player.setData(CoKAttachments.TOTEM_COOLDOWN, ticks);
    }

    @Override
    public boolean isCreativeFlightEnabled(Player player) {
        return player.getData(CoKAttachments.CREATIVE_FLIGHT_ENABLED);
    }

    @Override
    public void setCreativeFlightEnabled(Player player, boolean enabled) {
        // This only records the flag. Changing actual flight is done separately through
        // FlightService.
        player.setData(CoKAttachments.CREATIVE_FLIGHT_ENABLED, enabled);
    }

    @Override
    public boolean isShowUnfolded(Player player) {
        return player.getData(CoKAttachments.SHOW_UNFOLDED);
    }

    @Override
    public void setShowUnfolded(Player player, boolean show) {
        player.setData(CoKAttachments.SHOW_UNFOLDED, show);
    }
}
