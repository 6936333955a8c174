package org.ixlafen.cok_wings.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Networking registration.
 *
 * <p>Registers server-bound and client-bound payloads via the {@link RegisterPayloadHandlersEvent}.
 * Every handler is run on the main thread through {@code enqueueWork}.
 *
 * <p>The protocol version string comes from the mod container's version string.
 */
public class CoKNetwork {

    /**
     * Register networking.
     *
     * @param modEventBus the mod-specific event bus
     */
    public static void register(IEventBus modEventBus) {
        // Must be called before the mod event bus fires RegisterPayloadHandlersEvent, or none of
        // the payloads below get registered.
        modEventBus.addListener(CoKNetwork::onRegisterPayloadHandlers);
    }

    /**
     * Every handler defers its work through enqueueWork so it runs on the main thread and not the
     * network thread. Server-bound handlers cast context.player() to ServerPlayer because they
     * only run on the server side.
     */
    private static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // Derive protocol version from the mod container. This ensures client and server
        // always use the same protocol string.
        String version = ModList.get().getModContainerById("cok_wings")
                .orElseThrow()
                .getModInfo()
                .getVersion().toString();

        // The mod's version string becomes the protocol version of every payload registered here,
        // so a peer running a different mod version does not match. If no container with id
        // "cok_wings" is loaded, orElseThrow fails during registration.
        final PayloadRegistrar registrar = event.registrar(version);

        // Server -> Client: slot state synchronization
        registrar.playToClient(
                SyncEquipmentSlotsPayload.TYPE,
                SyncEquipmentSlotsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        SyncEquipmentSlotsPayload.handle(payload, context.player()))
        );

        // Server -> Client: other player's equipment state sync (broadcast to tracking players)
        registrar.playToClient(
                SyncOtherPlayerEquipmentPayload.TYPE,
                SyncOtherPlayerEquipmentPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        SyncOtherPlayerEquipmentPayload.handle(payload))
        );

        // Client -> Server: slot interaction (click, shift-click)
        registrar.playToServer(
                EquipmentSlotClickPayload.TYPE,
                EquipmentSlotClickPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        EquipmentSlotClickPayload.handle(payload, (ServerPlayer) context.player()))
        );

        // Client -> Server: creative flight toggle
        registrar.playToServer(
                ToggleCreativeFlightPayload.TYPE,
                ToggleCreativeFlightPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        ToggleCreativeFlightPayload.handle(payload, (ServerPlayer) context.player()))
        );

        // Client -> Server: display mode toggle
        registrar.playToServer(
                ToggleDisplayModePayload.TYPE,
                ToggleDisplayModePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        ToggleDisplayModePayload.handle(payload, (ServerPlayer) context.player()))
        );

        // Client -> Server: slam sprint key state
        registrar.playToServer(
                SlamChargeInputPayload.TYPE,
                SlamChargeInputPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        SlamChargeInputPayload.handle(payload, (ServerPlayer) context.player()))
        );

        // Server -> Client: slam charge synchronization
        registrar.playToClient(
                SyncSlamChargePayload.TYPE,
                SyncSlamChargePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        SyncSlamChargePayload.handle(payload))
        );

        // Server -> Client: totem cooldown synchronization
        registrar.playToClient(
                SyncTotemCooldownPayload.TYPE,
                SyncTotemCooldownPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        SyncTotemCooldownPayload.handle(payload))
        );
    }
}
