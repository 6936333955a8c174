/*
 * Holds fixed lists of vanilla chest loot table ids and dimension ids, plus a table of entries.
 * Each entry pairs a wing attachment item with a weight, the dimensions it may drop in and the
 * loot tables it targets. All of it is immutable List.of data built once when the class loads,
 * while the items themselves stay behind suppliers.
 */
package org.ixlafen.cok_wings.loot;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

import org.ixlafen.cok_wings.registries.CoKItems;

public class WingLootConfig {

    /**
     * Common overworld chests; the entries that target these use a weight of 2, below the 5 used
     * for the other structure lists.
     */
    public static final List<Identifier> OVERWORLD_STRUCTURES = List.of(Identifier.withDefaultNamespace("chests/simple_dungeon"), Identifier.withDefaultNamespace("chests/abandoned_mineshaft"), Identifier.withDefaultNamespace("chests/desert_pyramid"), Identifier.withDefaultNamespace("chests/jungle_temple"), Identifier.withDefaultNamespace("chests/buried_treasure"));
    public static final List<Identifier> NETHER_STRUCTURES = List.of(Identifier.withDefaultNamespace("chests/bastion_treasure"), Identifier.withDefaultNamespace("chests/bastion_other"), Identifier.withDefaultNamespace("chests/bastion_hoglin_stable"), Identifier.withDefaultNamespace("chests/bastion_bridge"), Identifier.withDefaultNamespace("chests/nether_bridge"));
    public static final List<Identifier> END_STRUCTURES = List.of(Identifier.withDefaultNamespace("chests/end_city_treasure"));
    /**
     * Rarer overworld chests, kept apart from the common list so their entries can carry a higher
     * weight, such as 5 instead of 2 for the armored attachment.
     */
    public static final List<Identifier> RARE_OVERWORLD = List.of(Identifier.withDefaultNamespace("chests/ancient_city"), Identifier.withDefaultNamespace("chests/stronghold_library"), Identifier.withDefaultNamespace("chests/woodland_mansion"), Identifier.withDefaultNamespace("chests/trial_chambers/reward"));

    /**
     * Dimension ids in the default minecraft namespace, each wrapped in a one-element list to fit
     * the dimensions field of an entry.
     */
    public static final List<Identifier> DIM_OVERWORLD = List.of(Identifier.withDefaultNamespace("overworld"));
    public static final List<Identifier> DIM_NETHER = List.of(Identifier.withDefaultNamespace("the_nether"));
    public static final List<Identifier> DIM_END = List.of(Identifier.withDefaultNamespace("the_end"));

    /**
     * Fourteen entries: the armored, damage and healing attachments each appear four times, once
     * per structure list, while the utility attachment appears only for the rare overworld chests
     * and the End. A name repeats across entries, so it does not identify a single entry.
     */
    public static final List<AttachmentLootEntry> ENTRIES = List.of(
            new AttachmentLootEntry("armored_attachment", CoKItems.ARMORED_ATTACHMENT, 2, DIM_OVERWORLD, OVERWORLD_STRUCTURES),
            new AttachmentLootEntry("armored_attachment", CoKItems.ARMORED_ATTACHMENT, 5, DIM_OVERWORLD, RARE_OVERWORLD),
            new AttachmentLootEntry("armored_attachment", CoKItems.ARMORED_ATTACHMENT, 5, DIM_NETHER, NETHER_STRUCTURES),
            new AttachmentLootEntry("armored_attachment", CoKItems.ARMORED_ATTACHMENT, 5, DIM_END, END_STRUCTURES),

            new AttachmentLootEntry("damage_attachment", CoKItems.DAMAGE_ATTACHMENT, 2, DIM_OVERWORLD, OVERWORLD_STRUCTURES),
            new AttachmentLootEntry("damage_attachment", CoKItems.DAMAGE_ATTACHMENT, 5, DIM_OVERWORLD, RARE_OVERWORLD),
            new AttachmentLootEntry("damage_attachment", CoKItems.DAMAGE_ATTACHMENT, 5, DIM_NETHER, NETHER_STRUCTURES),
            new AttachmentLootEntry("damage_attachment", CoKItems.DAMAGE_ATTACHMENT, 5, DIM_END, END_STRUCTURES),

            new AttachmentLootEntry("healing_attachment", CoKItems.HEALING_ATTACHMENT, 2, DIM_OVERWORLD, OVERWORLD_STRUCTURES),
            new AttachmentLootEntry("healing_attachment", CoKItems.HEALING_ATTACHMENT, 5, DIM_OVERWORLD, RARE_OVERWORLD),
            new AttachmentLootEntry("healing_attachment", CoKItems.HEALING_ATTACHMENT, 5, DIM_NETHER, NETHER_STRUCTURES),
            new AttachmentLootEntry("healing_attachment", CoKItems.HEALING_ATTACHMENT, 5, DIM_END, END_STRUCTURES),

            new AttachmentLootEntry("utility_attachment", CoKItems.UTILITY_ATTACHMENT, 3, DIM_OVERWORLD, RARE_OVERWORLD),
            new AttachmentLootEntry("utility_attachment", CoKItems.UTILITY_ATTACHMENT, 5, DIM_END, END_STRUCTURES)
    );

    /**
     * item is a Supplier, so the registered Item is fetched only when get() is called, not when
     * this class loads.
     */
    public record AttachmentLootEntry(String name, Supplier<Item> item, int weight, List<Identifier> dimensions, List<Identifier> lootTables) {
    }
}
