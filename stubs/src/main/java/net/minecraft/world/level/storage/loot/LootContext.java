// Stand-in for Minecraft's LootContext: where a loot roll happens, its random source and which table is rolled.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final Identifier queriedLootTableId;

    public LootContext(ServerLevel level, RandomSource random, Identifier queriedLootTableId) {
        this.level = level;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    /** The id of the loot table being rolled, for conditions that match on it. */
    public Identifier getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
