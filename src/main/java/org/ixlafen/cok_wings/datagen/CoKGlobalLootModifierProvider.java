/*
 * Produces global loot modifier data under the cok_wings namespace by walking
 * WingLootConfig.ENTRIES and emitting one WingAttachmentLootModifier per listed loot table. Each
 * modifier applies only to that exact table id and carries the item id, weight and dimensions from
 * its entry.
 */
package org.ixlafen.cok_wings.datagen;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.data.GlobalLootModifierProvider;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

import org.ixlafen.cok_wings.loot.WingAttachmentLootModifier;
import org.ixlafen.cok_wings.loot.WingLootConfig;

/**
 * Generates GLM entries for every loot table configured per attachment.
 * Each attachment type gets its own modifier entry, allowing independent
 * weight and dimension configuration per attachment.
 */
public class CoKGlobalLootModifierProvider extends GlobalLootModifierProvider {

    public CoKGlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries, "cok_wings");
    }

    @Override
    protected void start() {
        for (WingLootConfig.AttachmentLootEntry entry : WingLootConfig.ENTRIES) {
            // The item id assumes the entry name equals the item's registry path in the cok_wings
            // namespace.
            Identifier itemId = Identifier.fromNamespaceAndPath("cok_wings", entry.name());
            for (Identifier lootTable : entry.lootTables()) {
                // The name joins the entry name and the table path with slashes turned into
                // underscores; for example, entry example_wing with table chests/simple_dungeon
                // gives example_wing_in_chests_simple_dungeon. Only the path is used, not the
                // table's namespace.
                String modifierName = entry.name() + "_in_" + lootTable.getPath().replace("/", "_");
                // The empty ICondition array adds no load conditions to the generated entry.
                add(modifierName, new WingAttachmentLootModifier(
                                Optional.of(Holder.direct(LootTableIdCondition.builder(lootTable).build())),
                                0, itemId, entry.weight(), entry.dimensions()),
                        new ICondition[0]);
            }
        }
    }
}
