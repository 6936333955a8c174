/*
 * Static facade over per-player wing state in which every method forwards its arguments unchanged
 * to WingDataService.INSTANCE. The first call touches that interface's initializer, so if no
 * provider is found the call fails with an ExceptionInInitializerError wrapping the
 * IllegalStateException.
 */
package org.ixlafen.cok_wings.data;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WingData {

    /**
     * Holds only static forwarders and is never instantiated.
     */
    private WingData() {
    }

    /**
     * Return values, including what an empty slot looks like, come entirely from the loaded
     * service implementation.
     */
    public static ItemStack getElytra(Player player) {
        return WingDataService.INSTANCE.getElytra(player);
    }

    public static void setElytra(Player player, ItemStack stack) {
        WingDataService.INSTANCE.setElytra(player, stack);
    }

    public static ItemStack getArtifact(Player player) {
        return WingDataService.INSTANCE.getArtifact(player);
    }

    public static void setArtifact(Player player, ItemStack stack) {
        WingDataService.INSTANCE.setArtifact(player, stack);
    }

    public static int getTotemCooldown(Player player) {
        return WingDataService.INSTANCE.getTotemCooldown(player);
    }

    public static void setTotemCooldown(Player player, int cooldown) {
        WingDataService.INSTANCE.setTotemCooldown(player, cooldown);
    }

    public static boolean isCreativeFlightEnabled(Player player) {
        return WingDataService.INSTANCE.isCreativeFlightEnabled(player);
    }

    public static void setCreativeFlightEnabled(Player player, boolean enabled) {
        WingDataService.INSTANCE.setCreativeFlightEnabled(player, enabled);
    }

    public static boolean isShowUnfolded(Player player) {
        return WingDataService.INSTANCE.isShowUnfolded(player);
    }

    public static void setShowUnfolded(Player player, boolean unfolded) {
        WingDataService.INSTANCE.setShowUnfolded(player, unfolded);
    }
}
