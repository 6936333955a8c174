/*
 * Adds wing attachment items to vanilla chest loot as it is generated. A MODIFY_DROPS listener
 * looks up the table's id in two weight maps. On a match it checks that the table is being rolled
 * in the dimension where that structure normally appears. Then it rolls each attachment on its own
 * against the weight, read as a percent chance. The standard map controls three attachment items;
 * the utility map controls the fourth, which can only drop from a smaller set of tables.
 */
package org.ixlafen.cok_wings.fabric;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_wings.registries.CoKItems;

final class FabricWingLoot {
    /**
     * Values are percent chances per item, not pool weights. For example, 5 on ancient_city gives
     * each of the three standard attachments its own 5% chance.
     */
    private static final Map<String, Integer> STANDARD_WEIGHTS = Map.ofEntries(
            Map.entry("minecraft:chests/abandoned_mineshaft", 2),
            Map.entry("minecraft:chests/ancient_city", 5),
            Map.entry("minecraft:chests/bastion_bridge", 5),
            Map.entry("minecraft:chests/bastion_hoglin_stable", 5),
            Map.entry("minecraft:chests/bastion_other", 5),
            Map.entry("minecraft:chests/bastion_treasure", 5),
            Map.entry("minecraft:chests/buried_treasure", 2),
            Map.entry("minecraft:chests/desert_pyramid", 2),
            Map.entry("minecraft:chests/end_city_treasure", 5),
            Map.entry("minecraft:chests/jungle_temple", 2),
            Map.entry("minecraft:chests/nether_bridge", 5),
            Map.entry("minecraft:chests/simple_dungeon", 2),
            Map.entry("minecraft:chests/stronghold_library", 5),
            Map.entry("minecraft:chests/trial_chambers/reward", 5),
            Map.entry("minecraft:chests/woodland_mansion", 5));

    /**
     * A separate, smaller table set for the utility attachment; end city treasure gets the highest
     * chance, 5%.
     */
    private static final Map<String, Integer> UTILITY_WEIGHTS = Map.of(
            "minecraft:chests/ancient_city", 3,
            "minecraft:chests/end_city_treasure", 5,
            "minecraft:chests/stronghold_library", 3,
            "minecraft:chests/trial_chambers/reward", 3,
            "minecraft:chests/woodland_mansion", 3);

    private FabricWingLoot() {
    }

    static void register() {
        // Tables without a registry key (unwrapKey empty) are skipped, because their id cannot be
        // matched against the maps.
        LootTableEvents.MODIFY_DROPS.register((table, context, drops) -> table.unwrapKey().ifPresent(key -> {
            String id = key.identifier().toString();

            Integer standard = STANDARD_WEIGHTS.get(id);
            // Each item gets its own nextFloat, so one chest can gain none, one, two or all three
            // standard attachments.
            if (standard != null && dimensionMatches(id, context.getLevel().dimension().identifier())) {
                roll(drops, CoKItems.ARMORED_ATTACHMENT.get(), standard, context.getRandom().nextFloat());
                roll(drops, CoKItems.DAMAGE_ATTACHMENT.get(), standard, context.getRandom().nextFloat());
                roll(drops, CoKItems.HEALING_ATTACHMENT.get(), standard, context.getRandom().nextFloat());
            }

            Integer utility = UTILITY_WEIGHTS.get(id);
            if (utility != null && dimensionMatches(id, context.getLevel().dimension().identifier())) {
                roll(drops, CoKItems.UTILITY_ATTACHMENT.get(), utility, context.getRandom().nextFloat());
            }
        }));
    }

    /**
     * The expected dimension is chosen from the table id's text. Ids containing "bastion" or
     * "nether_bridge" map to the nether, those containing "end_city" map to the end, and
     * everything else maps to the overworld. For example, ancient_city loot rolled in the nether
     * adds nothing.
     */
    private static boolean dimensionMatches(String table, Identifier dimension) {
        String expected = table.contains("bastion") || table.contains("nether_bridge")
                ? "minecraft:the_nether"
                : table.contains("end_city") ? "minecraft:the_end" : "minecraft:overworld";
        return expected.equals(dimension.toString());
    }

    private static void roll(List<ItemStack> drops, Item item,
                             int percent, float value) {
        // nextFloat lies in [0, 1), so 2 means value < 0.02, a 2% chance. A percent of 0 never
        // adds the item and 100 always adds it.
        if (value < percent / 100.0F) {
            drops.add(new ItemStack(item));
        }
    }
}
