/*
 * Handles a client request to switch creative flight on or off on the server. The payload carries
 * no data. handle requires the utility attachment in the artifact slot and an elytra in the elytra
 * slot. It then flips the stored flag, applies the new state through FlightService, and sends the
 * updated slot state back to the requesting player.
 */
package org.ixlafen.cok_wings.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.platform.FlightService;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.jetbrains.annotations.NotNull;

public record ToggleCreativeFlightPayload() implements CustomPacketPayload {
    public static final Type<ToggleCreativeFlightPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("cok_wings", "toggle_creative_flight"));

    /**
     * This is a unit codec, so nothing is written to the buffer, and every decode yields this same
     * instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleCreativeFlightPayload> STREAM_CODEC = StreamCodec.unit(
            new ToggleCreativeFlightPayload()
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ToggleCreativeFlightPayload payload, ServerPlayer serverPlayer) {
        ItemStack attachmentStack = WingData.getArtifact(serverPlayer);
        // Without the utility attachment nothing changes and no reply is sent, even if the stored
        // flag is currently true.
        if (attachmentStack.isEmpty() || attachmentStack.getItem() != CoKItems.UTILITY_ATTACHMENT.get()) {
            return;
        }

        ItemStack elytraStack = WingData.getElytra(serverPlayer);
        if (elytraStack.isEmpty() || !elytraStack.is(Items.ELYTRA)) {
            return;
        }

        // The toggle is based on the stored flag: a stored false becomes true, and a stored true
        // becomes false.
        boolean newState = !WingData.isCreativeFlightEnabled(serverPlayer);
        WingData.setCreativeFlightEnabled(serverPlayer, newState);
        // The stored flag is updated before the flight attribute, so after this call both hold the
        // same state.
        FlightService.INSTANCE.setEnabled(serverPlayer, newState);
        // Only the sender receives this sync. Players tracking them are not notified by this
        // handler.
        ServerNetworkService.INSTANCE.sendToPlayer(serverPlayer, new SyncEquipmentSlotsPayload(elytraStack, attachmentStack, newState));
    }
}
