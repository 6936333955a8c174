package org.ixlafen.cok_wings.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_wings.elytra.shared.SlamInputState;

/**
 * Client -> Server packet carrying the sprint-key state for slam-charge metering.
 *
 * <p>The handler stores the carried boolean into {@link SlamInputState#SPRINT_KEY_HELD}
 * keyed by sender UUID; charge decisions happen server-side.
 */
public record SlamChargeInputPayload(boolean sprintKeyDown) implements CustomPacketPayload {

    public static final Type<SlamChargeInputPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_wings", "slam_charge_input"));

    /**
     * The payload is a single boolean.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SlamChargeInputPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    SlamChargeInputPayload::sprintKeyDown,
                    SlamChargeInputPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Runs on the main thread. Each packet overwrites the sender's previous entry, so the latest
     * key state wins. Entries are never removed here.
     */
    public static void handle(SlamChargeInputPayload payload, ServerPlayer serverPlayer) {
        SlamInputState.SPRINT_KEY_HELD.put(serverPlayer.getUUID(), payload.sprintKeyDown);
    }
}
