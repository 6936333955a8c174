/*
 * Tests what the NeoForge mod registers while loading: items, the fall_flying attribute on
 * players, the creative tab, five data attachment types, eight payloads sharing the mod's version,
 * and the loot modifier codec. It also tests that a server start gives LootPoolRegistry its
 * registry access. It runs on HostTest's fresh server with Steve joined.
 */
package org.ixlafen.cok_wings;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.*;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.ixlafen.cok_wings.loot.LootCategory;
import org.ixlafen.cok_wings.loot.LootPoolRegistry;
import org.ixlafen.cok_wings.loot.WingAttachmentLootModifier;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.Test;

class LoadingTest extends HostTest {
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("cok_wings", path);
    }

    @Test
    void constructorRegistersItemsAttributeTabAttachmentsPayloadsAndLootSerializer() {
        List<Item> items = List.of(CoKItems.ARMORED_ATTACHMENT.get(), CoKItems.UTILITY_ATTACHMENT.get(),
                CoKItems.DAMAGE_ATTACHMENT.get(), CoKItems.HEALING_ATTACHMENT.get());
        // The registry keys must follow the item list's order, all in the cok_wings namespace.
        assertEquals(List.of(id("armored_attachment"), id("utility_attachment"), id("damage_attachment"), id("healing_attachment")),
                items.stream().map(BuiltInRegistries.ITEM::getKey).toList());

        Attribute fallFlying = BuiltInRegistries.ATTRIBUTE.getValue(id("fall_flying"));
        assertNotNull(fallFlying);
        // Registered alone is not enough; the attribute must also be added to the player entity
        // type.
        assertTrue(host.attributes.getAdded(EntityTypes.PLAYER).stream().anyMatch(h -> h.value() == fallFlying));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("cok_wings_tab"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, null));
        assertEquals(items, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());

        // Each named attachment type must be in NeoForge's registry.
        for (String name : List.of("elytra_slot", "elytra_artifact_slot", "totem_cooldown", "creative_flight_enabled", "show_unfolded")) {
            assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.getValue(id(name)), name);
        }

        var payloads = host.payloads.getRegistrations().values();
        assertEquals(8, payloads.size());
        // Four of the eight go to the server, so the other four go the other way.
        assertEquals(4, payloads.stream().filter(r -> r.direction() == PayloadRegistrar.Direction.TO_SERVER).count());
        // The loader read this version from the mod's neoforge.mods.toml.
        String version = ModList.get().getModContainerById("cok_wings").orElseThrow().getModInfo().getVersion();
        // Each payload must be registered under the mod's own version.
        payloads.forEach(r -> assertEquals(version, r.version()));

        // The same codec instance must be registered as the serializer for wing_attachment.
        assertSame(WingAttachmentLootModifier.CODEC, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(id("wing_attachment")));
    }

    @Test
    void serverStartHandsRegistryAccessToTheLootPool() {
        host.stopServer();
        // Stopping the server and clearing the access means the restart alone must supply it
        // before a book is built.
        LootPoolRegistry.initRegistryAccess(null);
        host.startServer();
        ItemStack book = LootPoolRegistry.getEntries(Rarity.COMMON, LootCategory.ENCHANTED_BOOKS).get(0).createStack();
        assertNotNull(book.get(DataComponents.STORED_ENCHANTMENTS));
    }
}
