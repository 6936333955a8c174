package org.ixlafen.cok_wings.capability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;

/**
 * Exposes the two extra equipment slots (elytra + artifact) as a 2-slot
 * {@link ResourceHandler} of {@link ItemResource}.
 *
 * <ul>
 *   <li>Slot 0 &mdash; the elytra equipment slot.</li>
 *   <li>Slot 1 &mdash; the artifact equipment slot.</li>
 * </ul>
 *
 * Per slot the capacity is {@code 1}. Each extract/insert takes part in its transaction: an
 * abort puts both slots back, and a committed root transaction fires the equipment-sync packets
 * so clients stay consistent.
 */
public class PlayerExtraSlotsHandler implements ResourceHandler<ItemResource> {
    /**
     * Every read and write goes through WingData on this player. Nothing is cached here beyond
     * the snapshot an open transaction keeps.
     */
    private final Player player;

    public PlayerExtraSlotsHandler(Player player) {
        this.player = player;
    }

    /** Both slots as they were before a transaction changed them, for an abort to put back. */
    private final SnapshotJournal<ItemStack[]> journal = new SnapshotJournal<>() {
        @Override
        protected ItemStack[] createSnapshot() {
            return new ItemStack[] {getStackInSlot(0), getStackInSlot(1)};
        }

        @Override
        protected void revertToSnapshot(ItemStack[] snapshot) {
            setStackInSlot(0, snapshot[0]);
            setStackInSlot(1, snapshot[1]);
        }

        @Override
        protected void onRootCommit(ItemStack[] originalState) {
            // Sync happens only on the server side. Both payloads re-read the current state of both
            // slots and the flags, so clients always get the full set rather than just the changed
            // slot.
            if (player instanceof ServerPlayer sp) {
                sp.connection.send(new SyncEquipmentSlotsPayload(WingData.getElytra(sp), WingData.getArtifact(sp), WingData.isCreativeFlightEnabled(sp)));
                PacketDistributor.sendToPlayersTrackingEntity(sp, new SyncOtherPlayerEquipmentPayload(sp.getId(), WingData.getElytra(sp), WingData.getArtifact(sp), WingData.isCreativeFlightEnabled(sp), WingData.isShowUnfolded(sp)));
            }
        }
    };

    @Override
    public int size() {
        return 2;
    }

    /**
     * Indexes other than 0 and 1 read as an empty stack, so getResource and getAmountAsLong report
     * an empty slot instead of throwing.
     */
    private ItemStack getStackInSlot(int slot) {
        return switch (slot) {
            case 0 -> WingData.getElytra(player);
            case 1 -> WingData.getArtifact(player);
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Only indexes 0 and 1 are stored. Any other index stores nothing, but its transaction still
     * sends the sync packets when it commits on the server.
     */
    private void setStackInSlot(int slot, ItemStack stack) {
        switch (slot) {
            case 0 -> WingData.setElytra(player, stack);
            case 1 -> WingData.setArtifact(player, stack);
        }
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(getStackInSlot(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return getStackInSlot(index).getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        // Per-slot capacity is 1.
        return 1L;
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return true;
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        // An empty resource or a negative amount fails here. An amount of 0 passes and returns 0
        // below.
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        ItemStack current = getStackInSlot(index);
        // An occupied slot accepts nothing, even a matching item, so an item only ever goes into
        // an empty slot.
        if (!current.isEmpty()) return 0;
        // At most one item is placed whatever the amount, e.g. amount 64 inserts 1.
        int inserted = Math.min(amount, 1);
        if (inserted <= 0) return 0;
        journal.updateSnapshots(transaction);
        setStackInSlot(index, resource.toStack(inserted));
        return inserted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        ItemStack current = getStackInSlot(index);
        // The resource must match the stored stack, or nothing is taken.
        if (current.isEmpty() || !resource.matches(current)) return 0;
        int extracted = Math.min(amount, current.getCount());
        if (extracted <= 0) return 0;
        // The remainder is rebuilt from the resource. For example, a count of 1 and an amount of 5
        // extract 1 and leave a zero-count stack. The sync packets follow once the transaction
        // commits.
        journal.updateSnapshots(transaction);
        setStackInSlot(index, resource.toStack(current.getCount() - extracted));
        return extracted;
    }
}
