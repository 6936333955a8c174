/*
 * Declares per-player wing state operations for elytra and artifact stacks, totem cooldown,
 * creative flight and unfolded display, with one shared implementation chosen at class
 * initialization.
 */
package org.ixlafen.cok_wings.data;

import java.util.ServiceLoader;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Platform-specific WingData implementation.
 * Platform modules provide implementations via ServiceLoader.
 */
public interface WingDataService {

    /**
     * Resolved once when the interface is initialized, taking the first provider in ServiceLoader
     * iteration order. With no provider the initializer throws, so every later use of this
     * interface fails as well.
     */
    WingDataService INSTANCE = ServiceLoader
            .load(WingDataService.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No WingDataService implementation found"));

    ItemStack getElytra(Player player);

    void setElytra(Player player, ItemStack stack);

    ItemStack getArtifact(Player player);

    void setArtifact(Player player, ItemStack stack);

    int getTotemCooldown(Player player);

    void setTotemCooldown(Player player, int cooldown);

    boolean isCreativeFlightEnabled(Player player);

    void setCreativeFlightEnabled(Player player, boolean enabled);

    boolean isShowUnfolded(Player player);

    void setShowUnfolded(Player player, boolean unfolded);
}
