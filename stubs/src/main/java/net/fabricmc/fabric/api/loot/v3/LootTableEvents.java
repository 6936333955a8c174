// Stand-in for Fabric API's LootTableEvents: lets mods change the drops a loot table has just rolled.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public final class LootTableEvents {
    private LootTableEvents() {}

    /**
     * Each listener gets the same drops list in turn and may add to or remove from it; the list
     * left after the last listener is what the table yields.
     */
    public static final Event<ModifyDrops> MODIFY_DROPS = new Event<>(listeners -> (table, context, drops) -> {
        for (ModifyDrops l : listeners) l.modifyLootTableDrops(table, context, drops);
    });

    @FunctionalInterface
    public interface ModifyDrops {
        /** table is the rolled table's registry entry; unwrapKey() is empty for an unregistered table. */
        void modifyLootTableDrops(Holder<?> table, LootContext context, List<ItemStack> drops);
    }
}
