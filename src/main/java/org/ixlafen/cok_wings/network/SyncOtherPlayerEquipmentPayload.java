/*
 * Carries one player's wing equipment and display flags from the server to other clients, and
 * applies them to that player's copy in the client world. The payload holds the player's entity
 * id, the elytra and attachment stacks and two flags. The codec writes these in the order they are
 * declared, and handle stores each one through WingData.
 */
package org.ixlafen.cok_wings.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.data.WingData;
import org.jetbrains.annotations.NotNull;

public record SyncOtherPlayerEquipmentPayload(int entityId, ItemStack elytraStack, ItemStack artifactStack, boolean creativeFlightEnabled, boolean showUnfolded) implements CustomPacketPayload {
    public static final Type<SyncOtherPlayerEquipmentPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("cok_wings", "sync_other_player_equipment"));

    /**
     * The field order here must match the record components: an int id, two optional item stacks
     * that may be empty, then two booleans, which are read back through the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncOtherPlayerEquipmentPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            SyncOtherPlayerEquipmentPayload::entityId,
            ItemStack.OPTIONAL_STREAM_CODEC,
            SyncOtherPlayerEquipmentPayload::elytraStack,
            ItemStack.OPTIONAL_STREAM_CODEC,
            SyncOtherPlayerEquipmentPayload::artifactStack,
            ByteBufCodecs.BOOL,
            SyncOtherPlayerEquipmentPayload::creativeFlightEnabled,
            ByteBufCodecs.BOOL,
            SyncOtherPlayerEquipmentPayload::showUnfolded,
            SyncOtherPlayerEquipmentPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncOtherPlayerEquipmentPayload payload) {
        // If no client world is loaded, there is no entity to look up, so the packet is ignored.
        if (Minecraft.getInstance().level == null) return;

        Entity entity = Minecraft.getInstance().level.getEntity(payload.entityId);
        // The id may point to an entity the client does not have or to an entity that is not a
        // player. In either case the payload is dropped without error.
        if (!(entity instanceof Player target)) {
            return;
        }
        // Empty stacks become the shared EMPTY constant. Non-empty stacks are copied, so the
        // stored stack and the decoded one stay separate objects.
        WingData.setElytra(target, payload.elytraStack.isEmpty() ? ItemStack.EMPTY : payload.elytraStack.copy());
        WingData.setArtifact(target, payload.artifactStack.isEmpty() ? ItemStack.EMPTY : payload.artifactStack.copy());
        // All four fields are overwritten, so the sender must always include the current value of
        // each one, even if only one changed.
        WingData.setCreativeFlightEnabled(target, payload.creativeFlightEnabled);
        WingData.setShowUnfolded(target, payload.showUnfolded);
    }
}
