/*
 * Sends the totem cooldown from the server to the client as remaining and total ticks, and stores
 * both in TotemCooldownClientData.
 */
package org.ixlafen.cok_wings.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.ixlafen.cok_wings.client.TotemCooldownClientData;
import org.jetbrains.annotations.NotNull;

public record SyncTotemCooldownPayload(int remainingTicks, int maxTicks) implements CustomPacketPayload {
    public static final Type<SyncTotemCooldownPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("cok_wings", "sync_totem_cooldown"));

    /**
     * Two ints, remaining ticks first and then the maximum. Neither is checked, so a remaining
     * value above the maximum passes through as is.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncTotemCooldownPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, SyncTotemCooldownPayload::remainingTicks,
            ByteBufCodecs.INT, SyncTotemCooldownPayload::maxTicks,
            SyncTotemCooldownPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SyncTotemCooldownPayload payload) {
        // Overwrites the client's cooldown state with each packet, and the most recent packet
        // determines what the client holds.
        TotemCooldownClientData.setCooldown(payload.remainingTicks, payload.maxTicks);
    }
}
