/*
 * Tests the Fabric loot hook in two ways. Chest rolls gain attachments at rates set per table, but
 * only in the dimension that table belongs to. Enchanted book entries from the loot pool hold one
 * stored enchantment once the server has started. Each test boots the host and starts its own
 * server.
 */
package org.ixlafen.cok_wings.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

import org.ixlafen.cok_wings.loot.LootCategory;
import org.ixlafen.cok_wings.loot.LootPoolRegistry;
import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.fabric.FabricHost;

class FabricWingLootTest {
    private FabricHost host;

    /** The server hands its registry access over on start, none before. */
    @BeforeEach
    void start() throws IOException {
        host = FabricHost.boot(true);
        // Access is cleared before start, so any access seen later must have come from this
        // server's start.
        LootPoolRegistry.initRegistryAccess(null);
        host.startServer();
    }

    @AfterEach
    void stop() {
        host.stopServer();
    }

    /** 4000 seeded rolls each; percent chances of the armored, damage, healing and utility attachment. */
    @Test
    void chestsAddAttachmentsByTheirTablesWeightsInTheDimensionTheTableNames() {
        check(Level.OVERWORLD, "chests/simple_dungeon", 2, 2, 2, 0);
        check(Level.OVERWORLD, "chests/stronghold_library", 5, 5, 5, 3);
        check(Level.NETHER, "chests/bastion_other", 5, 5, 5, 0);
        check(Level.NETHER, "chests/nether_bridge", 5, 5, 5, 0);
        check(Level.END, "chests/end_city_treasure", 5, 5, 5, 5);
        // Known tables rolled in another dimension, and a table the hook does not name, must add
        // nothing.
        check(Level.OVERWORLD, "chests/nether_bridge", 0, 0, 0, 0);
        check(Level.NETHER, "chests/end_city_treasure", 0, 0, 0, 0);
        check(Level.END, "chests/ancient_city", 0, 0, 0, 0);
        check(Level.OVERWORLD, "chests/village/village_weaponsmith", 0, 0, 0, 0);
    }

    private void check(ResourceKey<Level> dimension, String table, int... percents) {
        ServerLevel level = host.server.getLevel(dimension);
        // Seeding with the table name's hash makes each table's 4000 rolls repeat across runs.
        level.getRandom().setSeed(table.hashCode());
        List<ItemStack> added = new ArrayList<>();
        for (int i = 0; i < 4000; i++) {
            List<ItemStack> chest = host.rollChest(level, Identifier.withDefaultNamespace(table), List.of(new ItemStack(Items.BREAD)));
            // The bread passed in must stay first, so the hook only appends.
            assertTrue(chest.remove(0).is(Items.BREAD));
            added.addAll(chest);
        }
        List<Item> attachments = List.of(CoKItems.ARMORED_ATTACHMENT.get(), CoKItems.DAMAGE_ATTACHMENT.get(),
                CoKItems.HEALING_ATTACHMENT.get(), CoKItems.UTILITY_ATTACHMENT.get());
        // Every added stack must be one of the four attachments with a count of 1.
        assertTrue(added.stream().allMatch(stack -> attachments.contains(stack.getItem()) && stack.getCount() == 1), added::toString);
        for (int i = 0; i < 4; i++) {
            Item item = attachments.get(i);
            // Expected count is 4000 × p / 100 = 40p with a tolerance of 14p; at 5% that is 200 ±
            // 70, and at 0% exactly none.
            assertEquals(40 * percents[i], added.stream().filter(stack -> stack.is(item)).count(), 14 * percents[i], table + " " + dimension + " " + item);
        }
    }

    @Test
    void booksRolledAfterTheServerStartedHoldTheirEnchantment() {
        for (Rarity rarity : Rarity.values()) {
            // Every rarity's enchanted book entries must build a stack with one stored
            // enchantment.
            LootPoolRegistry.getEntries(rarity, LootCategory.ENCHANTED_BOOKS).forEach(book ->
                    assertEquals(1, book.createStack().get(DataComponents.STORED_ENCHANTMENTS).size()));
        }
    }
}
