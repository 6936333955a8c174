package org.ixlafen.cok_wings.loot;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.ixlafen.cok_wings.CoK_Wings;

/**
 * Static registry of loot items.
 *
 * <p>All rewards are defined statically at class-load time. Items are organized by
 * {@link Rarity} and {@link LootCategory} for flexible weighted random selection.
 *
 * <h3>Usage</h3>
 * <ol>
 *   <li>Call {@link #initRegistryAccess(RegistryAccess)} before rolling rewards
 *       to enable enchanted book generation.</li>
 *   <li>Use {@link #getRandom(Rarity, LootCategory, RandomSource)} to fetch a single random reward.</li>
 *   <li>Use {@link #getWeightedRandom(LootCategory, RandomSource)} for mixed-rarity rewards.</li>
 * </ol>
 *
 * <h3>Categories</h3>
 * <ul>
 *   <li>{@link LootCategory#FOOD}, {@link LootCategory#CONSUMABLES}, {@link LootCategory#ARMOR},
 *       {@link LootCategory#WEAPONS}, {@link LootCategory#TOOLS}, {@link LootCategory#MATERIALS}</li>
 *   <li>{@link LootCategory#ENCHANTED_BOOKS} — requires {@code RegistryAccess} for enchant lookup</li>
 *   <li>{@link LootCategory#POTIONS} — potions, splash potions, lingering potions, tipped arrows</li>
 *   <li>{@link LootCategory#MINERALS} — ores, ingots, blocks of processed minerals</li>
 *   <li>{@link LootCategory#MOB_DROPS} — drops from specific mobs (endermen, blazes, zombies, etc.)</li>
 *   <li>{@link LootCategory#XP_BOTTLES} — experience bottles in various quantities</li>
 * </ul>
 */
public final class LootPoolRegistry {

    /**
     * Maps rarity to category to entries, and is filled only by the static block below. The lists
     * are plain ArrayLists kept in insertion order. Repeating an entry in one list raises its
     * chance in uniform draws.
     */
    private static final EnumMap<Rarity, EnumMap<LootCategory, List<LootPoolEntry>>> POOL =
            new EnumMap<>(Rarity.class);

    /** Cached registry access for resolving enchantments. */
    private static volatile RegistryAccess registryAccess;

    private LootPoolRegistry() {
        // Utility class — not instantiable
    }

    // ────────────────────────────────────────────────────────────────
    //  Registry access
    // ────────────────────────────────────────────────────────────────

    /**
     * Initializes the cached {@link RegistryAccess}.
     * Must be called before any enchanted-book rolls are made.
     *
     * @param access the server registry access (e.g. {@code server.registryAccess()})
     */
    public static void initRegistryAccess(RegistryAccess access) {
        // Volatile, so a value set here is seen by book suppliers running on other threads. A
        // later call replaces the cached access, and later book rolls use the new one.
        registryAccess = access;
        CoK_Wings.getLogger().debug("LootPoolRegistry: RegistryAccess cached");
    }

    // ────────────────────────────────────────────────────────────────
    //  Public accessors
    // ────────────────────────────────────────────────────────────────

    /**
     * Returns a random entry (as a fresh ItemStack) for the given rarity and category.
     *
     * @param rarity   the rarity tier
     * @param category the loot category
     * @param random   the random source to use
     * @return an Optional containing a new ItemStack, or empty if no entries exist
     */
    public static Optional<ItemStack> getRandom(Rarity rarity, LootCategory category, RandomSource random) {
        List<LootPoolEntry> entries = getEntries(rarity, category);
        if (entries.isEmpty()) {
            return Optional.empty();
        }
        // Uniform over the entries of one list. RandomSource.nextInt needs a positive bound, which
        // is why the empty check comes first.
        LootPoolEntry entry = entries.get(random.nextInt(entries.size()));
        return Optional.of(entry.createStack());
    }

    /**
     * Returns a random entry from all categories within the given rarity.
     *
     * @param rarity the rarity tier
     * @param random the random source to use
     * @return an Optional containing a new ItemStack, or empty if no entries exist
     */
    public static Optional<ItemStack> getRandomFromRarity(Rarity rarity, RandomSource random) {
        EnumMap<LootCategory, List<LootPoolEntry>> byCategory = POOL.get(rarity);
        if (byCategory == null) {
            return Optional.empty();
        }

        // Flattens every category of the tier into one list, so categories with more entries win
        // more often. For Common, FOOD's 14 entries beat CONSUMABLES' 2 by seven to one.
        List<LootPoolEntry> all = new ArrayList<>();
        byCategory.values().forEach(all::addAll);
        if (all.isEmpty()) {
            return Optional.empty();
        }

        LootPoolEntry entry = all.get(random.nextInt(all.size()));
        return Optional.of(entry.createStack());
    }

    /**
     * Returns a random entry from all rarities within the given category.
     *
     * @param category the loot category
     * @param random   the random source to use
     * @return an Optional containing a new ItemStack, or empty if no entries exist
     */
    public static Optional<ItemStack> getRandomFromCategory(LootCategory category, RandomSource random) {
        // No rarity weighting is applied here. A tier's odds follow only its entry count. For FOOD
        // that is 14 + 7 + 2 + 1 = 24 entries, so the enchanted golden apple comes up 1 time in
        // 24.
        List<LootPoolEntry> all = new ArrayList<>();
        for (Rarity rarity : Rarity.values()) {
            all.addAll(getEntries(rarity, category));
        }
        if (all.isEmpty()) {
            return Optional.empty();
        }

        LootPoolEntry entry = all.get(random.nextInt(all.size()));
        return Optional.of(entry.createStack());
    }

    /**
     * Returns a weighted-random entry for the given category.
     * Higher rarity tiers have lower weight.
     *
     * @param category the loot category
     * @param random   the random source to use
     * @return an Optional containing a new ItemStack, or empty if no entries exist
     */
    public static Optional<ItemStack> getWeightedRandom(LootCategory category, RandomSource random) {
        // Weights: Common 50, Uncommon 30, Rare 15, Epic 5; empty tiers are skipped
        final int[] WEIGHTS = {50, 30, 15, 5};
        // WEIGHTS is indexed by position in Rarity.values(). This relies on that enum having
        // exactly four constants in the order COMMON, UNCOMMON, RARE, EPIC. A fifth constant would
        // index past the end of WEIGHTS.
        Rarity[] rarities = Rarity.values();

        int totalWeight = 0;
        List<List<LootPoolEntry>> lists = new ArrayList<>(rarities.length);
        for (Rarity rarity : rarities) {
            List<LootPoolEntry> entries = getEntries(rarity, category);
            lists.add(entries);
            if (!entries.isEmpty()) {
                // lists.size() - 1 is the index of the rarity just added. Only non-empty tiers add
                // their weight, so empty tiers take no share of the roll.
                totalWeight += WEIGHTS[lists.size() - 1];
            }
        }

        if (totalWeight == 0) {
            return Optional.empty();
        }

        // Example with every tier filled: total 100, so a roll of 0-49 picks Common, 50-79
        // Uncommon, 80-94 Rare and 95-99 Epic. With Common empty, the total is 50 and Uncommon
        // wins 30 times in 50.
        int roll = random.nextInt(totalWeight);
        int cumulative = 0;

        for (int i = 0; i < rarities.length; i++) {
            List<LootPoolEntry> entries = lists.get(i);
            if (entries.isEmpty()) {
                continue;
            }
            // The running sum skips empty tiers, matching how totalWeight was built. Without that
            // match, a roll could fall outside every tier's span.
            cumulative += WEIGHTS[i];
            if (roll < cumulative) {
                // Second draw: once the tier is chosen, the entry is picked uniformly within it.
                LootPoolEntry entry = entries.get(random.nextInt(entries.size()));
                return Optional.of(entry.createStack());
            }
        }

        // Never reached in practice. The final cumulative value equals totalWeight, which is
        // always greater than the roll.
        return Optional.empty();
    }

    /**
     * Returns all entries for the given rarity and category.
     *
     * @param rarity   the rarity tier
     * @param category the loot category
     * @return the list of entries, or an empty list if none exist
     */
    public static List<LootPoolEntry> getEntries(Rarity rarity, LootCategory category) {
        EnumMap<LootCategory, List<LootPoolEntry>> byCategory = POOL.get(rarity);
        if (byCategory == null) {
            // A rarity never passed to add has no inner map. The static block fills all four
            // tiers.
            return List.of();
        }
        // Returns the pool's own list, not a copy. Adding to or removing from it changes every
        // later roll.
        return byCategory.getOrDefault(category, List.of());
    }

    // ────────────────────────────────────────────────────────────────
    //  Static pool definition
    // ────────────────────────────────────────────────────────────────

    static {
        // ──── FOOD ─────────────────────────────────────────────────
        addSimple(Rarity.COMMON,   LootCategory.FOOD,
                Items.BREAD, Items.APPLE, Items.BAKED_POTATO,
                Items.COOKED_PORKCHOP, Items.COOKED_BEEF, Items.COOKED_CHICKEN,
                Items.COOKED_MUTTON, Items.COOKED_COD, Items.COOKED_SALMON,
                Items.COOKIE, Items.MELON_SLICE, Items.DRIED_KELP,
                Items.SWEET_BERRIES, Items.CARROT);
        addSimple(Rarity.UNCOMMON, LootCategory.FOOD,
                Items.PUMPKIN_PIE, Items.MUSHROOM_STEW, Items.RABBIT_STEW,
                Items.HONEY_BOTTLE, Items.COOKED_RABBIT, Items.BEETROOT_SOUP,
                Items.SUSPICIOUS_STEW);
        addSimple(Rarity.RARE,     LootCategory.FOOD,
                Items.GOLDEN_APPLE, Items.CAKE);
        addSimple(Rarity.EPIC,     LootCategory.FOOD,
                Items.ENCHANTED_GOLDEN_APPLE);

        // ──── CONSUMABLES ──────────────────────────────────────────
        addSimple(Rarity.COMMON,   LootCategory.CONSUMABLES,
                Items.MILK_BUCKET, Items.BONE_MEAL);
        addSimple(Rarity.UNCOMMON, LootCategory.CONSUMABLES,
                Items.ENDER_PEARL, Items.FIRE_CHARGE, Items.FIREWORK_ROCKET);
        addSimple(Rarity.RARE,     LootCategory.CONSUMABLES,
                Items.TOTEM_OF_UNDYING, Items.CHORUS_FRUIT, Items.WIND_CHARGE);
        // NETHER_STAR is also listed under Epic MATERIALS and MOB_DROPS. getRandomFromRarity
        // therefore counts it three times.
        addSimple(Rarity.EPIC,     LootCategory.CONSUMABLES,
                Items.END_CRYSTAL, Items.NETHER_STAR);

        // ──── ARMOR ────────────────────────────────────────────────
        addSimple(Rarity.COMMON,   LootCategory.ARMOR,
                Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE,
                Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS,
                Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE,
                Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS);
        addSimple(Rarity.UNCOMMON, LootCategory.ARMOR,
                Items.IRON_HELMET, Items.IRON_CHESTPLATE,
                Items.IRON_LEGGINGS, Items.IRON_BOOTS, Items.TURTLE_HELMET);
        addSimple(Rarity.RARE,     LootCategory.ARMOR,
                Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE,
                Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS, Items.SHIELD);
        addSimple(Rarity.EPIC,     LootCategory.ARMOR,
                Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE,
                Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS, Items.ELYTRA);

        // ──── WEAPONS ──────────────────────────────────────────────
        addSimple(Rarity.COMMON,   LootCategory.WEAPONS,
                Items.WOODEN_SWORD, Items.STONE_SWORD, Items.BOW, Items.CROSSBOW);
        addSimple(Rarity.UNCOMMON, LootCategory.WEAPONS,
                Items.IRON_SWORD, Items.IRON_AXE);
        addSimple(Rarity.RARE,     LootCategory.WEAPONS,
                Items.DIAMOND_SWORD, Items.DIAMOND_AXE, Items.TRIDENT);
        addSimple(Rarity.EPIC,     LootCategory.WEAPONS,
                Items.NETHERITE_SWORD, Items.NETHERITE_AXE, Items.MACE);

        // ──── TOOLS ────────────────────────────────────────────────
        addSimple(Rarity.COMMON,   LootCategory.TOOLS,
                Items.WOODEN_PICKAXE, Items.WOODEN_AXE, Items.WOODEN_SHOVEL, Items.WOODEN_HOE,
                Items.STONE_PICKAXE, Items.STONE_AXE, Items.STONE_SHOVEL, Items.STONE_HOE,
                Items.FISHING_ROD, Items.SHEARS);
        addSimple(Rarity.UNCOMMON, LootCategory.TOOLS,
                Items.IRON_PICKAXE, Items.IRON_AXE, Items.IRON_SHOVEL, Items.IRON_HOE,
                Items.FLINT_AND_STEEL, Items.COMPASS, Items.CLOCK,
                Items.LEAD, Items.NAME_TAG, Items.SPYGLASS);
        addSimple(Rarity.RARE,     LootCategory.TOOLS,
                Items.DIAMOND_PICKAXE, Items.DIAMOND_AXE, Items.DIAMOND_SHOVEL, Items.DIAMOND_HOE,
                Items.BRUSH);
        addSimple(Rarity.EPIC,     LootCategory.TOOLS,
                Items.NETHERITE_PICKAXE, Items.NETHERITE_AXE,
                Items.NETHERITE_SHOVEL, Items.NETHERITE_HOE);

        // ──── MATERIALS ────────────────────────────────────────────
        addSimple(Rarity.COMMON,   LootCategory.MATERIALS,
                Items.STICK, Items.LEATHER, Items.STRING, Items.FEATHER,
                Items.FLINT, Items.PAPER, Items.BOOK, Items.CLAY_BALL,
                Items.COAL, Items.CHARCOAL, Items.WHEAT, Items.SUGAR,
                Items.BONE, Items.INK_SAC, Items.SLIME_BALL);
        addSimple(Rarity.UNCOMMON, LootCategory.MATERIALS,
                Items.IRON_INGOT, Items.GOLD_INGOT, Items.REDSTONE,
                Items.LAPIS_LAZULI, Items.QUARTZ, Items.COPPER_INGOT,
                Items.AMETHYST_SHARD, Items.PRISMARINE_SHARD,
                Items.PRISMARINE_CRYSTALS, Items.HONEYCOMB, Items.GLOW_INK_SAC);
        addSimple(Rarity.RARE,     LootCategory.MATERIALS,
                Items.DIAMOND, Items.EMERALD, Items.BLAZE_ROD,
                Items.GHAST_TEAR, Items.MAGMA_CREAM, Items.PHANTOM_MEMBRANE,
                Items.NAUTILUS_SHELL, Items.TURTLE_SCUTE, Items.ARMADILLO_SCUTE,
                Items.BREEZE_ROD);
        addSimple(Rarity.EPIC,     LootCategory.MATERIALS,
                Items.NETHERITE_INGOT, Items.NETHERITE_SCRAP, Items.NETHER_STAR,
                Items.DRAGON_BREATH, Items.HEART_OF_THE_SEA,
                Items.ECHO_SHARD, Items.HEAVY_CORE);

        // ──── ENCHANTED BOOKS ──────────────────────────────────────
        // Common
        addEnchantedBook(Rarity.COMMON,    "protection",       1);
        // Each call adds a supplier only. The enchantment is resolved when a book is rolled,
        // because registryAccess is still null while this static block runs.
        addEnchantedBook(Rarity.COMMON,    "sharpness",        1);
        addEnchantedBook(Rarity.COMMON,    "efficiency",       1);
        addEnchantedBook(Rarity.COMMON,    "unbreaking",       1);
        addEnchantedBook(Rarity.COMMON,    "power",            1);
        addEnchantedBook(Rarity.COMMON,    "feather_falling",  1);
        addEnchantedBook(Rarity.COMMON,    "aqua_affinity",    1);
        addEnchantedBook(Rarity.COMMON,    "punch",            1);
        addEnchantedBook(Rarity.COMMON,    "knockback",        1);
        addEnchantedBook(Rarity.COMMON,    "fire_aspect",      1);
        // Uncommon
        addEnchantedBook(Rarity.UNCOMMON,  "protection",       3);
        addEnchantedBook(Rarity.UNCOMMON,  "sharpness",        3);
        addEnchantedBook(Rarity.UNCOMMON,  "efficiency",       3);
        addEnchantedBook(Rarity.UNCOMMON,  "unbreaking",       3);
        addEnchantedBook(Rarity.UNCOMMON,  "power",            3);
        addEnchantedBook(Rarity.UNCOMMON,  "flame",            1);
        addEnchantedBook(Rarity.UNCOMMON,  "silk_touch",       1);
        addEnchantedBook(Rarity.UNCOMMON,  "fortune",          1);
        addEnchantedBook(Rarity.UNCOMMON,  "looting",          1);
        addEnchantedBook(Rarity.UNCOMMON,  "feather_falling",  3);
        addEnchantedBook(Rarity.UNCOMMON,  "respiration",      3);
        addEnchantedBook(Rarity.UNCOMMON,  "depth_strider",    3);
        // Rare
        addEnchantedBook(Rarity.RARE,      "sharpness",        5);
        addEnchantedBook(Rarity.RARE,      "protection",       4);
        addEnchantedBook(Rarity.RARE,      "efficiency",       5);
        addEnchantedBook(Rarity.RARE,      "power",            5);
        addEnchantedBook(Rarity.RARE,      "fortune",          3);
        addEnchantedBook(Rarity.RARE,      "looting",          3);
        addEnchantedBook(Rarity.RARE,      "mending",          1);
        addEnchantedBook(Rarity.RARE,      "thorns",           3);
        addEnchantedBook(Rarity.RARE,      "blast_protection", 4);
        addEnchantedBook(Rarity.RARE,      "fire_protection",  4);
        addEnchantedBook(Rarity.RARE,      "infinity",         1);
        addEnchantedBook(Rarity.RARE,      "channeling",       1);
        addEnchantedBook(Rarity.RARE,      "quick_charge",     3);
        addEnchantedBook(Rarity.RARE,      "soul_speed",       3);
        addEnchantedBook(Rarity.RARE,      "swift_sneak",      3);
        // Epic
        addEnchantedBook(Rarity.EPIC,      "wind_burst",       3);
        // The Epic tier holds only these three books, so each has a 1 in 3 chance once Epic is
        // chosen.
        addEnchantedBook(Rarity.EPIC,      "density",          5);
        addEnchantedBook(Rarity.EPIC,      "breach",           4);

        // ──── POTIONS ──────────────────────────────────────────────
        // Common
        addPotion(Rarity.COMMON, Potions.HEALING);
        addPotion(Rarity.COMMON, Potions.FIRE_RESISTANCE);
        addPotion(Rarity.COMMON, Potions.SWIFTNESS);
        addPotion(Rarity.COMMON, Potions.NIGHT_VISION);
        addPotion(Rarity.COMMON, Potions.WATER_BREATHING);
        addPotion(Rarity.COMMON, Potions.LEAPING);
        // Uncommon
        addPotion(Rarity.UNCOMMON, Potions.STRENGTH);
        addPotion(Rarity.UNCOMMON, Potions.REGENERATION);
        addPotion(Rarity.UNCOMMON, Potions.SLOW_FALLING);
        addPotion(Rarity.UNCOMMON, Potions.INVISIBILITY);
        // Uncommon splash
        addSplashPotion(Rarity.UNCOMMON, Potions.HEALING);
        addSplashPotion(Rarity.UNCOMMON, Potions.FIRE_RESISTANCE);
        addSplashPotion(Rarity.UNCOMMON, Potions.SWIFTNESS);
        addSplashPotion(Rarity.UNCOMMON, Potions.NIGHT_VISION);
        addSplashPotion(Rarity.UNCOMMON, Potions.WATER_BREATHING);
        addSplashPotion(Rarity.UNCOMMON, Potions.LEAPING);
        // Rare
        addPotion(Rarity.RARE, Potions.STRONG_HEALING);
        addPotion(Rarity.RARE, Potions.STRONG_STRENGTH);
        addPotion(Rarity.RARE, Potions.STRONG_REGENERATION);
        addPotion(Rarity.RARE, Potions.STRONG_SWIFTNESS);
        // Rare lingering
        addLingeringPotion(Rarity.RARE, Potions.HEALING);
        addLingeringPotion(Rarity.RARE, Potions.REGENERATION);
        // Epic
        addPotion(Rarity.EPIC, Potions.STRONG_TURTLE_MASTER);
        addLingeringPotion(Rarity.EPIC, Potions.STRONG_HEALING);
        // Epic tipped arrows
        addTippedArrow(Rarity.EPIC, Potions.STRONG_HEALING);
        addTippedArrow(Rarity.EPIC, Potions.STRONG_HARMING);

        // ──── MINERALS ─────────────────────────────────────────────
        addSimple(Rarity.COMMON,   LootCategory.MINERALS,
                Items.COAL, Items.RAW_COPPER, Items.RAW_IRON,
                Items.COPPER_INGOT, Items.IRON_NUGGET, Items.GOLD_NUGGET);
        addSimple(Rarity.UNCOMMON, LootCategory.MINERALS,
                Items.RAW_GOLD, Items.IRON_INGOT, Items.GOLD_INGOT,
                Items.LAPIS_LAZULI, Items.REDSTONE, Items.QUARTZ);
        addSimple(Rarity.RARE,     LootCategory.MINERALS,
                Items.DIAMOND, Items.EMERALD, Items.IRON_BLOCK,
                Items.GOLD_BLOCK, Items.LAPIS_BLOCK, Items.REDSTONE_BLOCK);
        addSimple(Rarity.EPIC,     LootCategory.MINERALS,
                Items.DIAMOND_BLOCK, Items.EMERALD_BLOCK,
                Items.NETHERITE_INGOT, Items.NETHERITE_BLOCK, Items.ANCIENT_DEBRIS);

        // ──── MOB DROPS ────────────────────────────────────────────
        addSimple(Rarity.COMMON,   LootCategory.MOB_DROPS,
                Items.ROTTEN_FLESH, Items.BONE, Items.SPIDER_EYE, Items.STRING,
                Items.GUNPOWDER, Items.ARROW, Items.FEATHER, Items.LEATHER);
        addSimple(Rarity.UNCOMMON, LootCategory.MOB_DROPS,
                Items.ENDER_PEARL, Items.BLAZE_ROD, Items.SLIME_BALL,
                Items.MAGMA_CREAM, Items.GHAST_TEAR, Items.PRISMARINE_SHARD,
                Items.INK_SAC, Items.GLOW_INK_SAC);
        addSimple(Rarity.RARE,     LootCategory.MOB_DROPS,
                Items.PHANTOM_MEMBRANE, Items.SHULKER_SHELL,
                Items.WITHER_SKELETON_SKULL, Items.NAUTILUS_SHELL,
                Items.RABBIT_FOOT, Items.BREEZE_ROD);
        addSimple(Rarity.EPIC,     LootCategory.MOB_DROPS,
                Items.NETHER_STAR, Items.DRAGON_EGG,
                Items.DRAGON_HEAD, Items.CREEPER_HEAD,
                Items.SKELETON_SKULL, Items.ZOMBIE_HEAD);

        // ──── XP BOTTLES ───────────────────────────────────────────
        addXpBottles(Rarity.COMMON,   1);
        // Bottle counts grow with rarity. The Epic value of 64 fills one full stack of experience
        // bottles.
        addXpBottles(Rarity.UNCOMMON, 8);
        addXpBottles(Rarity.RARE,     32);
        addXpBottles(Rarity.EPIC,     64);
    }

    // ────────────────────────────────────────────────────────────────
    //  Internal builder helpers
    // ────────────────────────────────────────────────────────────────

    /** Adds an entry to the pool under the given rarity and category. */
    private static void add(Rarity rarity, LootCategory category, LootPoolEntry entry) {
        // Creates the inner map and list on first use. That is why getEntries must handle a
        // missing rarity or category.
        POOL.computeIfAbsent(rarity, r -> new EnumMap<>(LootCategory.class))
                .computeIfAbsent(category, c -> new ArrayList<>())
                .add(entry);
    }

    /**
     * Adds one or more simple items (no DataComponents) to the pool.
     */
    private static void addSimple(Rarity rarity, LootCategory category, Item... items) {
        for (Item item : items) {
            // One entry per item, so passing the same item twice in a call doubles its chance
            // within that list.
            add(rarity, category, new LootPoolEntry.Simple(item));
        }
    }

    /**
     * Adds an enchanted book entry for the given enchantment at the given level and rarity.
     *
     * <p>Uses the cached {@link #registryAccess} to look up the enchantment.
     * If the registry access has not been initialized yet, returns an empty book.
     *
     * @param rarity          the rarity tier of the book
     * @param enchantmentId   the enchantment registry path (e.g. "protection", "sharpness")
     * @param level           the enchantment level to apply
     */
    private static void addEnchantedBook(Rarity rarity, String enchantmentId, int level) {
        add(rarity, LootCategory.ENCHANTED_BOOKS, new LootPoolEntry.WithComponents(() -> {
            // Checked on every roll, not once. Books rolled before initRegistryAccess come out as
            // plain enchanted books with no stored enchantment, and each such roll logs a warning.
            if (registryAccess == null) {
                CoK_Wings.getLogger().warn("LootPoolRegistry: RegistryAccess not available, returning empty book");
                return new ItemStack(Items.ENCHANTED_BOOK);
            }
            // lookupOrThrow throws if the enchantment registry is absent instead of falling back
            // to an empty book.
            Registry<Enchantment> registry = registryAccess.lookupOrThrow(Registries.ENCHANTMENT);
            // The ID is resolved in the default "minecraft" namespace. "sharpness", for example,
            // becomes minecraft:sharpness, so enchantments from other namespaces cannot be named
            // here.
            ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(enchantmentId));
            Optional<Holder.Reference<Enchantment>> holder = registry.get(key);
            if (holder.isEmpty()) {
                // An unknown ID does not fail at load time. It shows up only as this warning and
                // an empty book when rolled.
                CoK_Wings.getLogger().warn("LootPoolRegistry: Enchantment '{}' not found", enchantmentId);
                return new ItemStack(Items.ENCHANTED_BOOK);
            }

            ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
            // Starts from EMPTY so the book carries exactly this one enchantment.
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            mutable.set(holder.get(), level);
            // Enchanted books keep their enchantment in STORED_ENCHANTMENTS, the component an
            // anvil transfers to an item. The book item itself stays unenchanted.
            book.set(DataComponents.STORED_ENCHANTMENTS, mutable.toImmutable());
            return book;
        }));
    }

    /**
     * Adds a non-splash, non-lingering, non-tipped-arrow potion to the pool.
     * Gives {@link Items#POTION}.
     *
     * @param rarity  the rarity tier
     * @param potion  the potion type (e.g. {@link Potions#HEALING}, {@link Potions#STRONG_HEALING})
     */
    private static void addPotion(Rarity rarity, Holder<Potion> potion) {
        // The potion ends up inside the stack's PotionContents component. The item (POTION,
        // SPLASH_POTION, LINGERING_POTION, TIPPED_ARROW) decides how it is used.
        add(rarity, LootCategory.POTIONS, new LootPoolEntry.WithComponents(() ->
                PotionContents.createItemStack(Items.POTION, potion)
        ));
    }

    /**
     * Adds a splash potion to the pool.
     *
     * @param rarity  the rarity tier
     * @param potion  the potion type (e.g. {@link Potions#HEALING}, {@link Potions#STRONG_HEALING})
     */
    private static void addSplashPotion(Rarity rarity, Holder<Potion> potion) {
        add(rarity, LootCategory.POTIONS, new LootPoolEntry.WithComponents(() ->
                PotionContents.createItemStack(Items.SPLASH_POTION, potion)
        ));
    }

    /**
     * Adds a lingering potion to the pool.
     *
     * @param rarity  the rarity tier
     * @param potion  the potion type (e.g. {@link Potions#HEALING}, {@link Potions#REGENERATION})
     */
    private static void addLingeringPotion(Rarity rarity, Holder<Potion> potion) {
        add(rarity, LootCategory.POTIONS, new LootPoolEntry.WithComponents(() ->
                PotionContents.createItemStack(Items.LINGERING_POTION, potion)
        ));
    }

    /**
     * Adds a tipped arrow to the pool.
     *
     * @param rarity  the rarity tier
     * @param potion  the potion type that determines the tip effect
     *                (e.g. {@link Potions#STRONG_HEALING}, {@link Potions#STRONG_HARMING})
     */
    private static void addTippedArrow(Rarity rarity, Holder<Potion> potion) {
        add(rarity, LootCategory.POTIONS, new LootPoolEntry.WithComponents(() ->
                PotionContents.createItemStack(Items.TIPPED_ARROW, potion)
        ));
    }

    /**
     * Adds experience bottles to the pool at the given rarity.
     *
     * @param rarity  the rarity tier
     * @param count   the quantity of bottles in the stack
     */
    private static void addXpBottles(Rarity rarity, int count) {
        // count sets the stack size of one entry. The whole stack counts as a single reward and
        // one draw.
        add(rarity, LootCategory.XP_BOTTLES, new LootPoolEntry.WithComponents(() ->
                new ItemStack(Items.EXPERIENCE_BOTTLE, count)
        ));
    }
}
