// Stand-in for NeoForge's IGlobalLootModifier: a data-driven change to the loot any loot table rolls, written and read through its codec.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface IGlobalLootModifier {
    /** Takes the loot rolled so far and returns the loot to hand out. */
    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    /** The codec registered for this modifier's type in NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS. */
    MapCodec<? extends IGlobalLootModifier> codec();
}
