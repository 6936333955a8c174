/*
 * Checks the loot pool registry's random draws against its own entry lists. draws pulls 3000
 * stacks and collects their items, while items collects the item of every entry over the given
 * rarities and categories, so equal sets mean each entry was drawn and nothing else was. Weighted
 * draws of experience bottles are counted over 10000 seeded tries. The book and potion test checks
 * what createStack fills in, depending on the registry access passed to initRegistryAccess, which
 * is static state the tests set and reset.
 */
package org.ixlafen.cok_wings.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

import standin.neoforge.NeoForgeHost;

class LootPoolRegistryTest {
    /**
     * Each test that uses it sets a fixed seed, so the draws repeat from run to run.
     */
    private final RandomSource random = RandomSource.create();

    @Test
    void drawsAreFreshStacksFromTheAskedRarityOrCategory() {
        // Set before drawing because it is static and another test may have left it null or
        // replaced.
        LootPoolRegistry.initRegistryAccess(new RegistryAccess());
        random.setSeed(1);
        assertEquals(items(List.of(Rarity.RARE), List.of(LootCategory.WEAPONS)),
                draws(() -> LootPoolRegistry.getRandom(Rarity.RARE, LootCategory.WEAPONS, random).orElseThrow()));
        assertEquals(items(List.of(Rarity.EPIC), List.of(LootCategory.values())),
                draws(() -> LootPoolRegistry.getRandomFromRarity(Rarity.EPIC, random).orElseThrow()));
        assertEquals(items(List.of(Rarity.values()), List.of(LootCategory.FOOD)),
                draws(() -> LootPoolRegistry.getRandomFromCategory(LootCategory.FOOD, random).orElseThrow()));
    }

    /** The items 3000 draws give, each a new stack. */
    private static Set<Item> draws(Supplier<ItemStack> draw) {
        Set<Item> items = new HashSet<>();
        ItemStack last = null;
        for (int i = 0; i < 3000; i++) {
            ItemStack stack = draw.get();
            // Only neighbouring draws are compared: two draws in a row must not return the same
            // stack object.
            assertNotSame(last, stack);
            items.add((last = stack).getItem());
        }
        return items;
    }

    private static Set<Item> items(List<Rarity> rarities, List<LootCategory> categories) {
        Set<Item> items = new HashSet<>();
        // createStack is called here only to read off each entry's item.
        rarities.forEach(r -> categories.forEach(c -> LootPoolRegistry.getEntries(r, c).forEach(e -> items.add(e.createStack().getItem()))));
        return items;
    }

    /** XP bottle stacks tell the tiers apart: 1, 8, 32 and 64 bottles. */
    @Test
    void weightedDrawsPickTiers50To30To15To5AndSkipEmptyTiers() {
        random.setSeed(2);
        // The tiers weigh 50:30:15:5, so of 10000 draws about 5000 give 1 bottle and about 500
        // give 64.
        assertShares(Map.of(1, 50, 8, 30, 32, 15, 64, 5));
        // Clearing this list empties the common tier for the draws that follow.
        List<LootPoolEntry> common = LootPoolRegistry.getEntries(Rarity.COMMON, LootCategory.XP_BOTTLES);
        List<LootPoolEntry> saved = new ArrayList<>(common);
        common.clear();
        try {
            // Without the common tier the remaining 30:15:5 is spread over 50, giving 60, 30 and
            // 10 percent.
            assertShares(Map.of(8, 60, 32, 30, 64, 10));
        } finally {
            // Restored in finally, so the emptied tier does not leak into other tests even when
            // the assertion fails.
            common.addAll(saved);
        }
    }

    private void assertShares(Map<Integer, Integer> percentByCount) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int i = 0; i < 10000; i++) {
            counts.merge(LootPoolRegistry.getWeightedRandom(LootCategory.XP_BOTTLES, random).orElseThrow().getCount(), 1, Integer::sum);
        }
        // Equal key sets also make sure no other bottle count turned up.
        assertEquals(percentByCount.keySet(), counts.keySet());
        // The tolerance is 15 percent of the expected count: 50 percent expects 5000 ± 750, and 5
        // percent expects 500 ± 75.
        percentByCount.forEach((count, percent) -> assertEquals(percent * 100, counts.get(count), percent * 15, count + " bottles"));
    }

    @Test
    void booksHoldTheirEnchantmentOnceTheServerStartedAndPotionsTheirPotion() throws IOException {
        // The first rare book entry is the one checked below for sharpness at level 5.
        LootPoolEntry sharpness5 = LootPoolRegistry.getEntries(Rarity.RARE, LootCategory.ENCHANTED_BOOKS).get(0);
        // With no registry access set, the book comes out with no stored enchantments.
        LootPoolRegistry.initRegistryAccess(null);
        assertEmptyBook(sharpness5);
        NeoForgeHost host = NeoForgeHost.boot(true);
        host.startServer();
        host.stopServer();
        // After a server start and stop the same entry's stack holds its enchantment, so starting
        // the server supplied a registry access that stays after the stop.
        ItemEnchantments stored = sharpness5.createStack().get(DataComponents.STORED_ENCHANTMENTS);
        assertEquals(1, stored.size());
        assertEquals(5, stored.getLevel(BuiltInRegistries.ENCHANTMENT.get(
                ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("sharpness"))).orElseThrow()));

        // A registry access whose registries are empty: the enchantment is unknown there.
        LootPoolRegistry.initRegistryAccess(new RegistryAccess() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
                // Each lookup returns a new, empty registry, so the enchantment cannot be found.
                return new MappedRegistry(key);
            }
        });
        assertEmptyBook(sharpness5);
        // Reset to null so the empty access does not carry into other tests.
        LootPoolRegistry.initRegistryAccess(null);

        Set<Item> kinds = new HashSet<>();
        for (Rarity rarity : Rarity.values()) {
            for (LootPoolEntry potion : LootPoolRegistry.getEntries(rarity, LootCategory.POTIONS)) {
                ItemStack stack = potion.createStack();
                // The stack's text is the failure message, naming the entry that came out without
                // a potion.
                assertTrue(stack.get(DataComponents.POTION_CONTENTS).potion().isPresent(), stack.toString());
                kinds.add(stack.getItem());
            }
        }
        // Set equality means each of the four potion-carrying items appears at least once and no
        // other item does.
        assertEquals(Set.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION, Items.TIPPED_ARROW), kinds);
    }

    private static void assertEmptyBook(LootPoolEntry book) {
        ItemStack stack = book.createStack();
        assertTrue(stack.is(Items.ENCHANTED_BOOK));
        assertNull(stack.get(DataComponents.STORED_ENCHANTMENTS));
    }
}
