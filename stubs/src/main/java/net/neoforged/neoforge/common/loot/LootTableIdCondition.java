// Stand-in for NeoForge's LootTableIdCondition: a loot condition that holds only while the named loot table is rolled.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public final class LootTableIdCondition implements LootItemCondition {
    /** The condition's type id, written as "condition" beside its fields. */
    static final Identifier TYPE = Identifier.fromNamespaceAndPath("neoforge", "loot_table_id");
    static final MapCodec<LootTableIdCondition> CODEC =
            Identifier.CODEC.fieldOf("loot_table_id").xmap(LootTableIdCondition::new, condition -> condition.targetLootTableId);

    private final Identifier targetLootTableId;

    private LootTableIdCondition(Identifier targetLootTableId) {
        this.targetLootTableId = targetLootTableId;
    }

    public static Builder builder(Identifier targetLootTableId) {
        return new Builder(targetLootTableId);
    }

    @Override
    public boolean test(LootContext context) {
        return targetLootTableId.equals(context.getQueriedLootTableId());
    }

    public static final class Builder {
        private final Identifier targetLootTableId;

        private Builder(Identifier targetLootTableId) {
            this.targetLootTableId = targetLootTableId;
        }

        public LootItemCondition build() {
            return new LootTableIdCondition(targetLootTableId);
        }
    }
}
