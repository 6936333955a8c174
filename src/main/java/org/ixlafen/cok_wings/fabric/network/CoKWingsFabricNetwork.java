/*
 * Registers the mod's custom payload types with Fabric networking and wires up their server-side
 * handlers. Four serverbound payloads (slot click, creative flight toggle, display mode toggle and
 * slam charge input) are registered with their stream codecs. Each then gets a global receiver
 * that passes the payload and the sending player to that payload's static handle method. The four
 * clientbound sync payloads are only given codecs here, which the server needs in order to encode
 * them when sending.
 */
package org.ixlafen.cok_wings.fabric.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.ixlafen.cok_wings.network.EquipmentSlotClickPayload;
import org.ixlafen.cok_wings.network.SlamChargeInputPayload;
import org.ixlafen.cok_wings.network.SyncEquipmentSlotsPayload;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;
import org.ixlafen.cok_wings.network.SyncSlamChargePayload;
import org.ixlafen.cok_wings.network.SyncTotemCooldownPayload;
import org.ixlafen.cok_wings.network.ToggleCreativeFlightPayload;
import org.ixlafen.cok_wings.network.ToggleDisplayModePayload;

public final class CoKWingsFabricNetwork {
    /**
     * Holds only static setup, so it is never instantiated.
     */
    private CoKWingsFabricNetwork() {}

    /**
     * Types are registered before receivers because Fabric refuses a global receiver for a payload
     * type it has not registered, and it also rejects registering the same type twice.
     */
    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(EquipmentSlotClickPayload.TYPE, EquipmentSlotClickPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleCreativeFlightPayload.TYPE, ToggleCreativeFlightPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleDisplayModePayload.TYPE, ToggleDisplayModePayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SlamChargeInputPayload.TYPE, SlamChargeInputPayload.STREAM_CODEC);
        // Clientbound codecs must be known on the server too, since the server encodes these
        // payloads.
        PayloadTypeRegistry.clientboundPlay().register(SyncEquipmentSlotsPayload.TYPE, SyncEquipmentSlotsPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncOtherPlayerEquipmentPayload.TYPE, SyncOtherPlayerEquipmentPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncSlamChargePayload.TYPE, SyncSlamChargePayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncTotemCooldownPayload.TYPE, SyncTotemCooldownPayload.STREAM_CODEC);

        // context.player() is the server-side player whose connection delivered the packet, so
        // each handler acts on the sender.
        ServerPlayNetworking.registerGlobalReceiver(EquipmentSlotClickPayload.TYPE, (payload, context) -> EquipmentSlotClickPayload.handle(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(ToggleCreativeFlightPayload.TYPE, (payload, context) -> ToggleCreativeFlightPayload.handle(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(ToggleDisplayModePayload.TYPE, (payload, context) -> ToggleDisplayModePayload.handle(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(SlamChargeInputPayload.TYPE, (payload, context) -> SlamChargeInputPayload.handle(payload, context.player()));
    }
}
