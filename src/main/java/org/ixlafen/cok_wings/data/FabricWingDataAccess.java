/*
 * Accessor contract for per-player wing state: the stored elytra and artifact stacks, a totem
 * cooldown, and the creative-flight and unfolded-display flags, each with a getter and setter.
 */
package org.ixlafen.cok_wings.data;

import net.minecraft.world.item.ItemStack;

public interface FabricWingDataAccess {
    ItemStack cokWings$getElytra();

    void cokWings$setElytra(ItemStack stack);

    ItemStack cokWings$getArtifact();

    void cokWings$setArtifact(ItemStack stack);

    int cokWings$getTotemCooldown();

    void cokWings$setTotemCooldown(int cooldown);

    boolean cokWings$isCreativeFlightEnabled();

    void cokWings$setCreativeFlightEnabled(boolean enabled);

    boolean cokWings$isShowUnfolded();

    void cokWings$setShowUnfolded(boolean showUnfolded);
}
