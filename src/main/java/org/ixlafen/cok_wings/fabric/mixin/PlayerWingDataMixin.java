/*
 * Adds wing state to every Player: an elytra stack, an artifact stack, a totem cooldown in ticks
 * and two flags. It exposes this state through FabricWingDataAccess and stores it by appending to
 * the player's save and load. Reading and writing use matching keys. Empty stacks are left out on
 * save and come back as ItemStack.EMPTY, and missing numbers and flags default to 0 and false, so
 * data without these keys loads with everything cleared.
 */
package org.ixlafen.cok_wings.fabric.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.ixlafen.cok_wings.data.FabricWingDataAccess;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerWingDataMixin implements FabricWingDataAccess {
    /**
     * Starts as ItemStack.EMPTY rather than null, so readers see an empty stack until something is
     * set or loaded.
     */
    @Unique
    private ItemStack cokWings$elytra = ItemStack.EMPTY;
    @Unique
    private ItemStack cokWings$artifact = ItemStack.EMPTY;
    /**
     * Remaining cooldown in ticks; 0 when nothing was saved.
     */
    @Unique
    private int cokWings$totemCooldown;
    @Unique
    private boolean cokWings$creativeFlightEnabled;
    @Unique
    private boolean cokWings$showUnfolded;

    /**
     * TAIL places these keys after the player's own data has been written into the same output.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void cokWings$writeData(ValueOutput output, CallbackInfo ci) {
        // An empty stack leaves the key absent; the reader maps the absent key back to EMPTY.
        if (!this.cokWings$elytra.isEmpty()) {
            output.store("CoKWingsElytra", ItemStack.CODEC, this.cokWings$elytra);
        }
        if (!this.cokWings$artifact.isEmpty()) {
            output.store("CoKWingsArtifact", ItemStack.CODEC, this.cokWings$artifact);
        }
        // Numbers and flags are always written, even at 0 or false, so they round-trip exactly.
        output.putInt("CoKWingsTotemCooldown", this.cokWings$totemCooldown);
        output.putBoolean("CoKWingsCreativeFlight", this.cokWings$creativeFlightEnabled);
        output.putBoolean("CoKWingsShowUnfolded", this.cokWings$showUnfolded);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void cokWings$readData(ValueInput input, CallbackInfo ci) {
        // Every field is overwritten on load, including those whose keys are absent; for example,
        // data without CoKWingsArtifact resets the artifact to EMPTY instead of keeping the value
        // held in memory.
        this.cokWings$elytra = input.read("CoKWingsElytra", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        this.cokWings$artifact = input.read("CoKWingsArtifact", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        this.cokWings$totemCooldown = input.getIntOr("CoKWingsTotemCooldown", 0);
        this.cokWings$creativeFlightEnabled = input.getBooleanOr("CoKWingsCreativeFlight", false);
        this.cokWings$showUnfolded = input.getBooleanOr("CoKWingsShowUnfolded", false);
    }

    @Override
    public ItemStack cokWings$getElytra() {
        return this.cokWings$elytra;
    }

    @Override
    public void cokWings$setElytra(ItemStack stack) {
        // Stores the given reference directly; no copy is made here.
        this.cokWings$elytra = stack;
    }

    @Override
    public ItemStack cokWings$getArtifact() {
        return this.cokWings$artifact;
    }

    @Override
    public void cokWings$setArtifact(ItemStack stack) {
        this.cokWings$artifact = stack;
    }

    @Override
    public int cokWings$getTotemCooldown() {
        return this.cokWings$totemCooldown;
    }

    @Override
    public void cokWings$setTotemCooldown(int ticks) {
        this.cokWings$totemCooldown = ticks;
    }

    @Override
    public boolean cokWings$isCreativeFlightEnabled() {
        return this.cokWings$creativeFlightEnabled;
    }

    @Override
    public void cokWings$setCreativeFlightEnabled(boolean enabled) {
        this.cokWings$creativeFlightEnabled = enabled;
    }

    @Override
    public boolean cokWings$isShowUnfolded() {
        return this.cokWings$showUnfolded;
    }

    @Override
    public void cokWings$setShowUnfolded(boolean show) {
        this.cokWings$showUnfolded = show;
    }
}
