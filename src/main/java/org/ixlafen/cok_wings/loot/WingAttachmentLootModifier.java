/*
 * Adds one configured item to generated loot by chance, and only when the loot is rolled in one of
 * the listed dimensions. The codec reads the item id, weight and dimension list from data,
 * alongside the conditions and priority that codecStart supplies. LootModifier checks those
 * conditions before doApply runs.
 */
package org.ixlafen.cok_wings.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.ixlafen.cok_wings.registries.CoKLootModifiers;

public class WingAttachmentLootModifier extends LootModifier {

    public static final MapCodec<WingAttachmentLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            codecStart(instance)
                    .and(Identifier.CODEC.fieldOf("item").forGetter(m -> m.itemId))
                    .and(Codec.INT.fieldOf("weight").forGetter(m -> m.weight))
                    .and(Identifier.CODEC.listOf().fieldOf("dimensions").forGetter(m -> m.dimensions))
                    .apply(instance, WingAttachmentLootModifier::new));

    private final Identifier itemId;
    private final int weight;
    private final List<Identifier> dimensions;

    public WingAttachmentLootModifier(Optional<Holder<LootItemCondition>> conditionsIn, int priority, Identifier itemId, int weight, List<Identifier> dimensions) {
        super(conditionsIn, priority);
        this.itemId = itemId;
        this.weight = weight;
        this.dimensions = dimensions;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        Identifier currentDimension = context.getLevel().dimension().identifier();
        // An empty dimensions list therefore never adds anything.
        if (!this.dimensions.contains(currentDimension)) {
            return generatedLoot;
        }

        // weight is a percentage chance
        if (context.getRandom().nextFloat() < (this.weight / 100.0f)) {
            // An id with no registered item resolves to air, and the check below turns that into
            // no drop rather than an empty stack.
            Item item = BuiltInRegistries.ITEM.getValue(this.itemId);
            if (item != Items.AIR) {
                generatedLoot.add(new ItemStack(item));
            }
        }

        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        // Returns the codec registered in CoKLootModifiers, which ties this modifier type to its
        // serialized form.
        return CoKLootModifiers.WING_ATTACHMENT.get();
    }
}
