/*
 * Handles a client request to switch whether the player's wings are shown unfolded. After checking
 * the slots, handle flips the stored flag and broadcasts the player's full wing state to the
 * clients tracking them.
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
import org.jetbrains.annotations.NotNull;

public record ToggleDisplayModePayload() implements CustomPacketPayload {
    public static final Type<ToggleDisplayModePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("cok_wings", "toggle_display_mode"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleDisplayModePayload> STREAM_CODEC = StreamCodec.unit(
            new ToggleDisplayModePayload()
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ToggleDisplayModePayload payload, ServerPlayer serverPlayer) {
        ItemStack attachmentStack = WingData.getArtifact(serverPlayer);
        // Any non-empty artifact is enough here, unlike the creative flight toggle, which requires
        // the utility attachment.
        if (attachmentStack.isEmpty()) return;

        ItemStack elytraStack = WingData.getElytra(serverPlayer);
        if (elytraStack.isEmpty() || !elytraStack.is(Items.ELYTRA)) return;

        boolean newState = !WingData.isShowUnfolded(serverPlayer);
        WingData.setShowUnfolded(serverPlayer, newState);

        // The current creative flight flag is sent unchanged because the receiving handler
        // overwrites all four fields, and leaving it out would reset the flag on other clients.
        boolean creativeFlight = WingData.isCreativeFlightEnabled(serverPlayer);
        ServerNetworkService.INSTANCE.sendToTracking(serverPlayer,
                new SyncOtherPlayerEquipmentPayload(serverPlayer.getId(), elytraStack, attachmentStack, creativeFlight, newState));
    }
}
