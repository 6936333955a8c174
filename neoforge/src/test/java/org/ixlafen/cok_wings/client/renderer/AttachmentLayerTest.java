/*
 * Renders players through the host and inspects the submitted nodes. The attachment is an item
 * node whose custom model data picks its pose, and the chest armor and elytra are equipment nodes.
 * For the local player the pose comes from the static DisplayModeKeyHandler flag, together with
 * ground contact, gliding and creative flight; other players use their synced WingData. A worn
 * attachment hides a chest-slot elytra, and the wing-slot elytra is drawn when no attachment is
 * worn.
 */
package org.ixlafen.cok_wings.client.renderer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomModelData;

import org.ixlafen.cok_wings.client.*;
import org.ixlafen.cok_wings.data.WingData;
import org.ixlafen.cok_wings.network.SyncOtherPlayerEquipmentPayload;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class AttachmentLayerTest extends ClientHostTest {
    private List<SubmitNodeCollector.Node> nodes(String kind) {
        return host.clientSide.renderPlayers().nodes().stream().filter(n -> n.kind().equals(kind)).toList();
    }

    /** The model data of the one attachment submitted for this item ("" for none); null when none is. */
    private String model(Item attachment) {
        // Only item nodes carrying this attachment count, so another player's attachment of a
        // different kind does not interfere.
        List<SubmitNodeCollector.Node> items = nodes("item").stream().filter(n -> n.stack().is(attachment)).toList();
        if (items.isEmpty()) return null;
        assertEquals(1, items.size());
        assertEquals("HEAD", items.get(0).detail());
        CustomModelData data = items.get(0).stack().get(DataComponents.CUSTOM_MODEL_DATA);
        // An attachment with no model data is in the plain pose and reads as an empty string.
        return data == null ? "" : String.join(",", data.strings());
    }

    @Test
    void matchingLayerSubmitsTheAttachmentOnTheBodyWithModelDataByPriority() {
        Item utility = CoKItems.UTILITY_ATTACHMENT.get();
        wear(local, utility);
        local.setOnGround(true);
        // On the ground with the local flag off, no model data is set.
        assertEquals("", model(utility));
        ModelPart body = host.clientSide.renderers.get(PlayerModelType.WIDE).getModel().body;
        // Moving the body bone 16 units moves the submitted item by 1.0, which shows the item is
        // placed relative to the body; the bone is reset before the next render.
        body.x = 16;
        Vector3f at = nodes("item").get(0).pose().getTranslation(new Vector3f());
        body.x = 0;
        assertEquals(1.0f, at.x, 1e-5, "the item follows the body bone");

        DisplayModeKeyHandler.showUnfolded = true;
        // From here the priority is creative over flying over unfolded over none.
        assertEquals("unfolded", model(utility));
        local.setOnGround(false);
        local.startFallFlying();
        assertEquals("flying", model(utility));
        WingData.setCreativeFlightEnabled(local, true);
        assertEquals("creative", model(utility));
        local.setOnGround(true);
        assertEquals("flying", model(utility), "creative counts only off the ground");

        // A broken elytra shows nothing.
        ItemStack broken = new ItemStack(Items.ELYTRA);
        broken.setDamageValue(broken.getMaxDamage());
        WingData.setElytra(local, broken);
        assertNull(model(utility));
    }

    @Test
    void otherPlayersDisplayFlagComesFromTheirWingData() {
        ServerPlayer alex = host.join("Alex");
        Item damage = CoKItems.DAMAGE_ATTACHMENT.get();
        wear(local, CoKItems.ARMORED_ATTACHMENT.get());
        fromServer(new SyncOtherPlayerEquipmentPayload(alex.getId(), new ItemStack(Items.ELYTRA), new ItemStack(damage), false, true));
        // Alex's attachment takes its pose from his own WingData, where the payload's last boolean
        // turned unfolded on.
        assertEquals("unfolded", model(damage));
        assertEquals("", model(CoKItems.ARMORED_ATTACHMENT.get()), "the local flag is off");
    }

    @Test
    void armorLayerHidesAChestElytraUnderAnAttachmentAndShowsTheWingSlotElytraOtherwise() {
        wear(local, CoKItems.HEALING_ATTACHMENT.get());
        // Slot 38 of the inventory is the chest armor slot, here holding a second elytra.
        local.getInventory().setItem(38, new ItemStack(Items.ELYTRA));
        assertEquals(List.of(), nodes("equipment"), "the chest elytra would cover the attachment");
        // With the wing slot empty no attachment is drawn, and the chest elytra stays.
        WingData.setElytra(local, ItemStack.EMPTY);
        assertEquals(List.of("wings_folded 1 minecraft:elytra"), equipment());

        // With no attachment, the wing-slot elytra is drawn next to the chest armor.
        wear(local, null);
        local.getInventory().setItem(38, new ItemStack(Items.IRON_CHESTPLATE));
        assertEquals(List.of("chest 1 minecraft:iron_chestplate", "wings_folded 1 minecraft:elytra"), equipment());

        // An empty chest: the wing-slot elytra alone, spread while gliding.
        local.getInventory().setItem(38, ItemStack.EMPTY);
        assertEquals(List.of("wings_folded 1 minecraft:elytra"), equipment());
        local.setOnGround(false);
        local.startFallFlying();
        // Gliding switches the wing-slot elytra to its spread form.
        assertEquals(List.of("wings_spread 1 minecraft:elytra"), equipment());
    }

    private List<String> equipment() {
        // Each node reads as its detail, then its stack as count and item id.
        return nodes("equipment").stream().map(n -> n.detail() + " " + n.stack()).toList();
    }
}
