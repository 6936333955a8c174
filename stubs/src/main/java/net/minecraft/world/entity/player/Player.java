// Stand-in for Minecraft's Player: abilities, inventory and menus, gliding with an elytra, fall damage,
// chat messages and saving. ServerPlayer and the client's players extend it.
package net.minecraft.world.entity.player;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LoaderHooks;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends Avatar {
    /** One saved inventory slot: {"Slot": n, "Item": {...}}. */
    private record SavedSlot(int slot, ItemStack stack) {
    }

    private static final Codec<SavedSlot> SAVED_SLOT = Codec.of(saved -> {
        JsonObject json = new JsonObject();
        json.addProperty("Slot", saved.slot());
        json.add("Item", ItemStack.CODEC.encode(saved.stack()));
        return json;
    }, json -> {
        JsonObject object = json.getAsJsonObject();
        JsonElement item = object.get("Item");
        return new SavedSlot(object.get("Slot").getAsInt(), ItemStack.CODEC.decode(item));
    });

    private final String name;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu;
    /** The menu the player has open; their own inventory when nothing else is. */
    public AbstractContainerMenu containerMenu;
    private boolean spectator;
    /** Whether the loader's flight grant was on at the last check. */
    private boolean loaderFlight;
    private final List<Component> systemMessages = new ArrayList<>();

    protected Player(Level level, UUID uuid, String name) {
        super(EntityTypes.PLAYER, level);
        setUUID(uuid);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    /** Creative is the game mode that builds instantly. */
    public boolean isCreative() {
        return abilities.instabuild;
    }

    public boolean isSpectator() {
        return spectator;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || isCreative() || isSpectator();
    }

    /** A chat line shown to this player; kept in order so a run can print them. */
    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }

    public List<Component> getSystemMessages() {
        return Collections.unmodifiableList(systemMessages);
    }

    // Equipment lives in the inventory: main hand = selected hotbar slot, armor 36-39, offhand 40.

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : inventory.getItem(slot.getInventoryIndex());
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : slot.getInventoryIndex(), stack);
    }

    // Flight and gliding

    @Override
    protected double getGravity() {
        return abilities.flying ? 0.0 : super.getGravity();
    }

    @Override
    protected boolean canGlide() {
        return !abilities.flying && super.canGlide();
    }

    /** Starts a glide when the player could glide now (vanilla: jump pressed in mid-air). */
    public boolean tryToStartFallFlying() {
        if (!isFallFlying() && !isInWater() && canGlide()) {
            startFallFlying();
            return true;
        }
        return false;
    }

    public void startFallFlying() {
        setFallFlying(true);
    }

    public void stopFallFlying() {
        setFallFlying(false);
    }

    /**
     * Flight a loader grants turns mayfly on; losing it turns mayfly and flying off again, unless
     * the player is creative or spectating. Only changes are acted on, so flags set by others stay.
     */
    protected void updateLoaderFlight() {
        boolean granted = LoaderHooks.get().grantsFlight(this);
        if (granted == loaderFlight) {
            return;
        }
        loaderFlight = granted;
        if (granted) {
            abilities.mayfly = true;
        } else if (!isCreative() && !isSpectator()) {
            abilities.mayfly = false;
            abilities.flying = false;
        }
    }

    /** Players who may fly take no fall damage. */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        if (abilities.mayfly) {
            return false;
        }
        return super.causeFallDamage(fallDistance, multiplier, source);
    }

    @Override
    public void tick() {
        LoaderHooks.get().onPlayerTickPre(this);
        super.tick();
        if (!level().isClientSide()) {
            updateLoaderFlight();
        }
        if (abilities.flying) {
            if (!abilities.mayfly) {
                abilities.flying = false;
            } else {
                resetFallDistance();
                if (isFallFlying()) {
                    stopFallFlying();
                }
            }
        }
        LoaderHooks.get().onPlayerTickPost(this);
    }

    // Saving

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        List<SavedSlot> slots = new ArrayList<>();
        for (int i = 0; i < Inventory.SIZE; i++) {
            if (!inventory.getItem(i).isEmpty()) {
                slots.add(new SavedSlot(i, inventory.getItem(i)));
            }
        }
        output.store("Inventory", SAVED_SLOT.listOf(), slots);
        output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
        output.putBoolean("flying", abilities.flying);
        output.putBoolean("mayfly", abilities.mayfly);
        output.putBoolean("instabuild", abilities.instabuild);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        for (int i = 0; i < Inventory.SIZE; i++) {
            inventory.setItem(i, ItemStack.EMPTY);
        }
        input.read("Inventory", SAVED_SLOT.listOf())
                .ifPresent(slots -> slots.forEach(saved -> inventory.setItem(saved.slot(), saved.stack())));
        inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
        abilities.flying = input.getBooleanOr("flying", false);
        abilities.mayfly = input.getBooleanOr("mayfly", false);
        abilities.instabuild = input.getBooleanOr("instabuild", false);
    }
}
