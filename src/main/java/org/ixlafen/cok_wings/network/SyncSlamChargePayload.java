/*
 * Sends a slam charge's progress from the server to the client as a current and a maximum tick
 * count, and stores both in SlamChargeClientData.
 */
package org.ixlafen.cok_wings.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.ixlafen.cok_wings.client.SlamChargeClientData;
import org.jetbrains.annotations.NotNull;

public record SyncSlamChargePayload(int chargeTicks, int maxChargeTicks) implements CustomPacketPayload {
    public static final Type<SyncSlamChargePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("cok_wings", "sync_slam_charge"));

    /**
     * Two ints in order, the current charge ticks and then the maximum. They pass through without
     * range checks, so the client gets exactly what the server wrote.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSlamChargePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, SyncSlamChargePayload::chargeTicks,
            ByteBufCodecs.INT, SyncSlamChargePayload::maxChargeTicks,
            SyncSlamChargePayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncSlamChargePayload payload) {
        // Replaces the client-side charge with the latest pair. There is no ordering or staleness
        // check, so the last packet received wins.
        SlamChargeClientData.setCharge(payload.chargeTicks, payload.maxChargeTicks);
    }
}
