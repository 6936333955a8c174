package org.ixlafen.cok_wings.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;

/**
 * Server -> Client full sync of equipment slot state.
 *
 * <p>Sent after an equipment slot click, on login, dimension change and respawn.
 * Client updates its local slot mirror to match server.
 *
 * <p>Wire format: {@code [itemstack: elytra slot][itemstack: artifact slot][bool: creative flight enabled]}
 *
 * <p>Both {@link #elytraStack} and {@link #artifactStack} use {@link ItemStack#OPTIONAL_STREAM_CODEC}
 * so empty slots can be sent over the wire.
 *
 * <p>Registered client-bound in {@link org.ixlafen.cok_wings.network.CoKNetwork}.
 */
public record SyncEquipmentSlotsPayload(ItemStack elytraStack, ItemStack artifactStack, boolean creativeFlightEnabled)
        implements CustomPacketPayload {

    public static final Type<SyncEquipmentSlotsPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_wings", "sync_equipment_slots"));

    /**
     * The optional codec accepts empty stacks, which the plain item codec rejects. Wire order is
     * elytra, artifact, then the flag.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncEquipmentSlotsPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ItemStack.OPTIONAL_STREAM_CODEC,
                    SyncEquipmentSlotsPayload::elytraStack,
                    ItemStack.OPTIONAL_STREAM_CODEC,
                    SyncEquipmentSlotsPayload::artifactStack,
                    ByteBufCodecs.BOOL,
                    SyncEquipmentSlotsPayload::creativeFlightEnabled,
                    SyncEquipmentSlotsPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Applies this sync payload to the given player's local attachment data. Used on the
     * client receive path.
     *
     * <p>Empty slots are stored as {@link ItemStack#EMPTY}; non-empty stacks are stored via
     * {@link ItemStack#copy()} so the stored data never aliases this payload instance.
     */
    public static void handle(SyncEquipmentSlotsPayload payload, Player player) {
        // Empty stacks become the shared EMPTY constant instead of a copy.
        ItemStack newElytra = payload.elytraStack.isEmpty() ? ItemStack.EMPTY : payload.elytraStack.copy();
        ItemStack newArtifact = payload.artifactStack.isEmpty() ? ItemStack.EMPTY : payload.artifactStack.copy();
        WingData.setElytra(player, newElytra);
        WingData.setArtifact(player, newArtifact);
        WingData.setCreativeFlightEnabled(player, payload.creativeFlightEnabled);
    }
}
