/*
 * Reads and writes a player's wing state by casting the player to FabricWingDataAccess, which
 * PlayerWingDataMixin adds to Player. Each method forwards straight to the matching accessor, with
 * no checks, copying or client sync.
 */
package org.ixlafen.cok_wings.platform;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.FabricWingDataAccess;
import org.ixlafen.cok_wings.data.WingDataService;

public final class FabricWingDataService implements WingDataService {
    /**
     * The cast works only because the mixin makes Player implement this interface at runtime; if
     * the mixin is not applied, every method here throws ClassCastException.
     */
    private static FabricWingDataAccess data(Player player) {
        return (FabricWingDataAccess) player;
    }

    @Override
    public ItemStack getElytra(Player player) {
        return data(player).cokWings$getElytra();
    }

    @Override
    public void setElytra(Player player, ItemStack stack) {
        // Stored as given; the mixin's save hook persists it, but nothing here tells clients it
        // changed.
        data(player).cokWings$setElytra(stack);
    }

    @Override
    public ItemStack getArtifact(Player player) {
        return data(player).cokWings$getArtifact();
    }

    @Override
    public void setArtifact(Player player, ItemStack stack) {
        data(player).cokWings$setArtifact(stack);
    }

    @Override
    public int getTotemCooldown(Player player) {
        return data(player).cokWings$getTotemCooldown();
    }

    @Override
    public void setTotemCooldown(Player player, int ticks) {
        // The value is stored unchanged, with no clamping, and is written to the save as is.
        data(player).cokWings$setTotemCooldown(ticks);
    }

    @Override
    public boolean isCreativeFlightEnabled(Player player) {
        return data(player).cokWings$isCreativeFlightEnabled();
    }

    @Override
    public void setCreativeFlightEnabled(Player player, boolean enabled) {
        data(player).cokWings$setCreativeFlightEnabled(enabled);
    }

    @Override
    public boolean isShowUnfolded(Player player) {
        // The flag starts false and persists across saves through the mixin's ShowUnfolded key.
        return data(player).cokWings$isShowUnfolded();
    }

    @Override
    public void setShowUnfolded(Player player, boolean show) {
        data(player).cokWings$setShowUnfolded(show);
    }
}
