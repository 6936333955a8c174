package org.ixlafen.cok_wings.network;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.registries.CoKItems;

/**
 * Client -> Server packet for equipment slot interaction.
 *
 * <p>Sends click/shift-click intent from the equipment slot screen to the server.
 * The server applies the change server-authoritatively and sends back a sync packet.
 *
 * <p>Wire format: click type, slot type (both as enum ordinals) and the source slot index.
 *
 * <p>Click types:
 * <ul>
 *   <li>{@link ClickType#LEFT_CLICK} -- swap cursor stack with slot stack</li>
 *   <li>{@link ClickType#RIGHT_CLICK} -- same as left-click</li>
 *   <li>{@link ClickType#SHIFT_CLICK} -- move slot stack to player inventory, or pull a fitting
 *       stack from the open container into an empty slot</li>
 * </ul>
 *
 * <p>Registered server-bound in {@link org.ixlafen.cok_wings.network.CoKNetwork}.
 */
public record EquipmentSlotClickPayload(ClickType clickType, SlotType slotType, int sourceSlot) implements CustomPacketPayload {

    /**
     * The id must be identical on client and server for the payload to be routed.
     */
    public static final Type<EquipmentSlotClickPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_wings", "equipment_slot_click"));

    /**
     * Wire order is click type, slot type, source slot. Reordering these breaks compatibility with
     * peers still using the old order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EquipmentSlotClickPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.fromCodec(ClickType.CODEC),
                    EquipmentSlotClickPayload::clickType,
                    ByteBufCodecs.fromCodec(SlotType.CODEC),
                    EquipmentSlotClickPayload::slotType,
                    ByteBufCodecs.INT,
                    EquipmentSlotClickPayload::sourceSlot,
                    EquipmentSlotClickPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Runs on the main thread, queued by the registered handler. The sync at the end is sent even
     * when a click changes nothing, so a client that predicted a move gets reset to the server
     * state.
     */
    public static void handle(EquipmentSlotClickPayload payload, ServerPlayer player) {
        ItemStack cursorStack = player.containerMenu.getCarried();

        // Elytra and artifact are the only slot types. Each branch reads the current slot item
        // before a handler overwrites it.
        if (payload.slotType == SlotType.ELYTRA) {
            ItemStack currentElytra = WingData.getElytra(player);
            switch (payload.clickType) {
                case LEFT_CLICK -> handleElytraLeftClick(player, cursorStack, currentElytra);
                case RIGHT_CLICK -> handleElytraRightClick(player, cursorStack, currentElytra);
                case SHIFT_CLICK -> handleElytraShiftClick(player, currentElytra, payload.sourceSlot);
            }
        } else if (payload.slotType == SlotType.ARTIFACT) {
            ItemStack currentArtifact = WingData.getArtifact(player);
            switch (payload.clickType) {
                case LEFT_CLICK -> handleArtifactLeftClick(player, cursorStack, currentArtifact);
                case RIGHT_CLICK -> handleArtifactRightClick(player, cursorStack, currentArtifact);
                case SHIFT_CLICK -> handleArtifactShiftClick(player, currentArtifact, payload.sourceSlot);
            }
        }

        // Send sync payload back to the client so its local mirror matches the server
        syncToClient(player);
    }

    private static void handleElytraLeftClick(ServerPlayer player, ItemStack cursorStack, ItemStack currentElytra) {
        // A cursor holding anything other than an elytra or nothing is rejected and leaves both
        // sides unchanged. For example, an elytra on the cursor and an empty slot end as an empty
        // cursor and an equipped elytra.
        if (canPlaceInElytraSlot(cursorStack) || cursorStack.isEmpty()) {
            // Both sides get copies, so the cursor and the slot never share one stack instance.
            player.containerMenu.setCarried(currentElytra.copy());
            WingData.setElytra(player, cursorStack.copy());
        }
    }

    private static void handleElytraRightClick(ServerPlayer player, ItemStack cursorStack, ItemStack currentElytra) {
        // There is no half-stack split; a right-click swaps exactly like a left-click.
        handleElytraLeftClick(player, cursorStack, currentElytra);
    }

    private static void handleElytraShiftClick(ServerPlayer player, ItemStack currentElytra, int sourceSlot) {
        // An occupied slot is only cleared when the whole copy fits into the inventory. With a
        // full inventory the elytra stays equipped.
        if (!currentElytra.isEmpty()) {
            if (player.getInventory().add(currentElytra.copy())) {
                WingData.setElytra(player, ItemStack.EMPTY);
            }
        } else if (sourceSlot >= 0 && sourceSlot < player.containerMenu.slots.size()) {
            // The bounds were checked above, so getSlot cannot go out of range. A negative index
            // such as -1 falls through to the scan below.
            Slot slot = player.containerMenu.getSlot(sourceSlot);
            ItemStack stackInSlot = slot.getItem();
            // Only the vanilla elytra is accepted, and only where the slot lets the player take it.
            // The whole stack moves, the source slot is emptied and takes its own take step, so a
            // result slot uses up its inputs and cost.
            if (stackInSlot.is(Items.ELYTRA) && slot.mayPickup(player)) {
                WingData.setElytra(player, stackInSlot.copy());
                slot.set(ItemStack.EMPTY);
                slot.onTake(player, stackInSlot);
            }
        } else {
            // No valid source slot: take the first elytra found in the open container
            for (Slot slot : player.containerMenu.slots) {
                ItemStack stackInSlot = slot.getItem();
                // Scans in menu slot order, which includes the player's own inventory slots. The
                // first elytra found wins.
                if (stackInSlot.is(Items.ELYTRA) && slot.mayPickup(player)) {
                    WingData.setElytra(player, stackInSlot.copy());
                    slot.set(ItemStack.EMPTY);
                    slot.onTake(player, stackInSlot);
                    // Stops after one item so only a single stack is moved.
                    break;
                }
            }
        }
    }

    private static void handleArtifactLeftClick(ServerPlayer player, ItemStack cursorStack, ItemStack currentArtifact) {
        if (canPlaceInArtifactSlot(cursorStack) || cursorStack.isEmpty()) {
            player.containerMenu.setCarried(currentArtifact.copy());
            WingData.setArtifact(player, cursorStack.copy());
        }
    }

    private static void handleArtifactRightClick(ServerPlayer player, ItemStack cursorStack, ItemStack currentArtifact) {
        handleArtifactLeftClick(player, cursorStack, currentArtifact);
    }

    /**
     * Same rules as the elytra shift-click, with isElytraAttachment as the filter.
     */
    private static void handleArtifactShiftClick(ServerPlayer player, ItemStack currentArtifact, int sourceSlot) {
        if (!currentArtifact.isEmpty()) {
            if (player.getInventory().add(currentArtifact.copy())) {
                WingData.setArtifact(player, ItemStack.EMPTY);
            }
        } else if (sourceSlot >= 0 && sourceSlot < player.containerMenu.slots.size()) {
            Slot slot = player.containerMenu.getSlot(sourceSlot);
            ItemStack stackInSlot = slot.getItem();
            // Items that are not attachments are ignored and the source slot keeps them.
            if (CoKItems.isElytraAttachment(stackInSlot.getItem()) && slot.mayPickup(player)) {
                WingData.setArtifact(player, stackInSlot.copy());
                slot.set(ItemStack.EMPTY);
                slot.onTake(player, stackInSlot);
            }
        } else {
            // No valid source slot: take the first attachment found in the open container
            for (Slot slot : player.containerMenu.slots) {
                ItemStack stackInSlot = slot.getItem();
                if (CoKItems.isElytraAttachment(stackInSlot.getItem()) && slot.mayPickup(player)) {
                    WingData.setArtifact(player, stackInSlot.copy());
                    slot.set(ItemStack.EMPTY);
                    slot.onTake(player, stackInSlot);
                    break;
                }
            }
        }
    }

    /**
     * An empty stack counts as placeable so clicking with an empty cursor can take the item out.
     */
    private static boolean canPlaceInElytraSlot(ItemStack stack) {
        return stack.isEmpty() || stack.is(Items.ELYTRA);
    }

    private static boolean canPlaceInArtifactSlot(ItemStack stack) {
        return stack.isEmpty() || CoKItems.isElytraAttachment(stack.getItem());
    }

    /** Send current slot state to the player and to all players tracking them. */
    public static void syncToClient(ServerPlayer player) {
        ItemStack elytra = WingData.getElytra(player);
        ItemStack artifact = WingData.getArtifact(player);
        boolean creativeFlightEnabled = WingData.isCreativeFlightEnabled(player);
        boolean isShowUnfolded = WingData.isShowUnfolded(player);
        // The owner gets the slot mirror. Tracking players also receive the display mode flag,
        // which the owner's payload does not carry.
        ServerNetworkService.INSTANCE.sendToPlayer(player,
                new SyncEquipmentSlotsPayload(elytra, artifact, creativeFlightEnabled));
        ServerNetworkService.INSTANCE.sendToTracking(player,
                new SyncOtherPlayerEquipmentPayload(player.getId(), elytra, artifact, creativeFlightEnabled, isShowUnfolded));
    }

    /** Identifies what equipment slot is being interacted with. */
    public enum SlotType {
        ELYTRA,
        ARTIFACT;

        /**
         * Encoded as the ordinal, so reordering or inserting constants changes the wire meaning. A
         * decoded value outside 0..1 throws ArrayIndexOutOfBoundsException.
         */
        public static final Codec<SlotType> CODEC = Codec.INT.xmap(i -> values()[i], SlotType::ordinal);
    }

    /** Identifies the type of click interaction. */
    public enum ClickType {
        LEFT_CLICK,
        RIGHT_CLICK,
        SHIFT_CLICK;

        /**
         * Ordinal encoding as well; valid values are 0..2.
         */
        public static final Codec<ClickType> CODEC = Codec.INT.xmap(i -> values()[i], ClickType::ordinal);
    }
}
