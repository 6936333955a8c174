package org.ixlafen.cok_wings.loot;

/**
 * Categories for the loot pool, organized by item type and function.
 *
 * <p>Category distribution:
 * <ul>
 *   <li><b>FOOD</b> - Edible items (bread, apples, cooked meat, cakes)</li>
 *   <li><b>CONSUMABLES</b> - Other usable items (ender pearls, fire charges, buckets, totems)</li>
 *   <li><b>ARMOR</b> - Wearable defensive items</li>
 *   <li><b>WEAPONS</b> - Combat items</li>
 *   <li><b>TOOLS</b> - Non-combat utility items</li>
 *   <li><b>MATERIALS</b> - Crafting components</li>
 *   <li><b>ENCHANTED_BOOKS</b> - Books with enchantments</li>
 *   <li><b>POTIONS</b> - Bottled/splash/lingering potions and tipped arrows</li>
 *   <li><b>MINERALS</b> - Ores and processed minerals/metals</li>
 *   <li><b>MOB_DROPS</b> - Drops related to mobs: endermen, blazes, zombies, etc.</li>
 *   <li><b>XP_BOTTLES</b> - Experience bottles in various quantities</li>
 * </ul>
 *
 * <p>Each category applies across all rarities (Common to Epic), allowing mixed pools like:
 * "1 random Common food + 1 random Rare material + 1 Epic enchanted book", etc.
 */
public enum LootCategory {
    /** Food items: bread, apples, cooked meat, cakes, etc. */
    FOOD,

    /** Other usable items: ender pearls, fire charges, buckets, totems, etc. */
    CONSUMABLES,

    /** Armor pieces: helmets, chestplates, leggings, boots, elytra */
    ARMOR,

    /** Weapons: swords, axes, bows, crossbows, trident, mace */
    WEAPONS,

    /** Other tools: pickaxes, shovels, hoes, fishing rod, flint and steel */
    TOOLS,

    /** Crafting materials: sticks, ingots, gems, scales, honeycomb, etc. */
    MATERIALS,

    /** Enchanted books with various enchantments */
    ENCHANTED_BOOKS,

    /** Potions: bottled, splash, lingering, and tipped arrows */
    POTIONS,

    /** Ores, raw materials, processed minerals/metals: coal, iron, gold, diamond, copper, etc. */
    MINERALS,

    /** Mob-related drops: rotten flesh, bone, ender pearls, blaze rods, ghast tears, etc. */
    MOB_DROPS,

    /** Experience bottles in various quantities */
    XP_BOTTLES
}
