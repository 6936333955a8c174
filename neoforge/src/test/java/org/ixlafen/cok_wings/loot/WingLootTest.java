/*
 * Boots a host and starts its server before each test, stopping it afterwards. The first test runs
 * data generation into a temporary folder and checks several things: one loot modifier file per
 * entry and loot table, that each file survives a decode and encode through the modifier codec,
 * and that the global list names them all in order. It also checks that every written file matches
 * the generated resources packed on the classpath. The second test rolls chosen chests 4000 times
 * in chosen dimensions and checks how often each attachment is added.
 */
package org.ixlafen.cok_wings.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.ixlafen.cok_wings.registries.CoKItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.neoforge.NeoForgeHost;

class WingLootTest {
    private NeoForgeHost host;

    @BeforeEach
    void start() throws IOException {
        host = NeoForgeHost.boot(true);
        host.startServer();
    }

    @AfterEach
    void stop() {
        host.stopServer();
    }

    @Test
    void dataRunWritesEachEntryPerTableDecodableAndAsCommitted(@TempDir Path out) throws IOException {
        List<Path> written = host.runData(out);
        JsonArray names = new JsonArray();
        for (WingLootConfig.AttachmentLootEntry entry : WingLootConfig.ENTRIES) {
            for (Identifier table : entry.lootTables()) {
                // Example: an entry named N in chests/simple_dungeon is written as
                // N_in_chests_simple_dungeon.json.
                String name = entry.name() + "_in_" + table.getPath().replace('/', '_');
                names.add("cok_wings:" + name);
                JsonObject json = read(out.resolve("data/cok_wings/loot_modifiers/" + name + ".json"));
                String dimensions = new Gson().toJson(entry.dimensions().stream().map(Identifier::toString).toList());
                // Both sides are parsed into JSON trees, so the single quotes and key order do not
                // matter; the file name is the failure message.
                assertEquals(JsonParser.parseString("{'type': 'cok_wings:wing_attachment', 'conditions': {'condition': 'neoforge:loot_table_id', "
                        + "'loot_table_id': '%s'}, 'priority': 0, 'item': '%s', 'weight': %d, 'dimensions': %s}".formatted(
                        table, BuiltInRegistries.ITEM.getKey(entry.item().get()), entry.weight(), dimensions)), json, name);
                JsonObject again = new JsonObject();
                // Decoding and encoding again must give back every field; the codec output has no
                // type, which is why type is removed before comparing.
                WingAttachmentLootModifier.CODEC.encode(WingAttachmentLootModifier.CODEC.decode(json), again);
                json.remove("type");
                assertEquals(json, again, name);
            }
        }
        // The global list must hold the same names in the same order as the loops above.
        assertEquals(names, read(out.resolve("data/neoforge/loot_modifiers/global_loot_modifiers.json")).get("entries"));
        // One file per modifier plus the global list; any other written file would fail this
        // count.
        assertEquals(names.size() + 1, written.size());

        // The committed src/generated/resources, packed into the jar, is what this run writes.
        for (Path file : written) {
            // The path is made relative to the output folder and looked up from the classpath
            // root.
            try (InputStream packed = getClass().getResourceAsStream("/" + out.relativize(file))) {
                assertNotNull(packed, file.toString());
                assertEquals(Files.readString(file), new String(packed.readAllBytes(), StandardCharsets.UTF_8), file.toString());
            }
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** 4000 seeded rolls each; percent chances of the armored, damage, healing and utility attachment. */
    @Test
    void listedChestsInTheirDimensionAddEachAttachmentByItsWeight() {
        check(Level.OVERWORLD, "chests/simple_dungeon", 2, 2, 2, 0);
        check(Level.OVERWORLD, "chests/ancient_city", 5, 5, 5, 3);
        check(Level.NETHER, "chests/nether_bridge", 5, 5, 5, 0);
        check(Level.END, "chests/end_city_treasure", 5, 5, 5, 5);
        // The same table in the Nether adds nothing, so an entry only applies in its listed
        // dimensions; a table not listed, such as the weaponsmith chest, adds nothing either.
        check(Level.NETHER, "chests/simple_dungeon", 0, 0, 0, 0);
        check(Level.OVERWORLD, "chests/end_city_treasure", 0, 0, 0, 0);
        check(Level.OVERWORLD, "chests/village/village_weaponsmith", 0, 0, 0, 0);
    }

    private void check(ResourceKey<Level> dimension, String table, int... percents) {
        ServerLevel level = host.server.getLevel(dimension);
        // Seeding from the table name makes each table's rolls repeat from run to run.
        level.getRandom().setSeed(table.hashCode());
        List<ItemStack> added = new ArrayList<>();
        for (int i = 0; i < 4000; i++) {
            // Each roll starts from a chest holding one bread; the bread must stay first, and
            // everything after it counts as added.
            List<ItemStack> chest = host.rollChest(level, Identifier.withDefaultNamespace(table), List.of(new ItemStack(Items.BREAD)));
            assertTrue(chest.remove(0).is(Items.BREAD));
            added.addAll(chest);
        }
        List<Item> attachments = List.of(CoKItems.ARMORED_ATTACHMENT.get(), CoKItems.DAMAGE_ATTACHMENT.get(),
                CoKItems.HEALING_ATTACHMENT.get(), CoKItems.UTILITY_ATTACHMENT.get());
        // Only the four attachments may be added, one item per stack.
        assertTrue(added.stream().allMatch(stack -> attachments.contains(stack.getItem()) && stack.getCount() == 1), added::toString);
        for (int i = 0; i < 4; i++) {
            Item item = attachments.get(i);
            // Over 4000 rolls a chance of p percent expects 40 × p stacks, within 14 × p either
            // way: 5 percent expects 200 ± 70, and 0 percent must give none at all.
            assertEquals(40 * percents[i], added.stream().filter(stack -> stack.is(item)).count(), 14 * percents[i], table + " " + dimension + " " + item);
        }
    }
}
