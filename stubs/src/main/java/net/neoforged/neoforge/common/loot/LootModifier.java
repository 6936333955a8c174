// Stand-in for NeoForge's LootModifier: the base of global loot modifiers, with an optional loot condition and a priority, both part of its codec.
package net.neoforged.neoforge.common.loot;

import java.util.Optional;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /**
     * A condition as {"condition": type id, ...its fields}. The stand-in knows one condition type,
     * neoforge:loot_table_id; any other fails to write or read.
     */
    private static final Codec<Holder<LootItemCondition>> CONDITION_CODEC = Codec.of(holder -> {
        if (!(holder.value() instanceof LootTableIdCondition condition)) {
            throw new IllegalArgumentException("Cannot write loot condition " + holder.value());
        }
        JsonObject object = new JsonObject();
        object.addProperty("condition", LootTableIdCondition.TYPE.toString());
        LootTableIdCondition.CODEC.encode(condition, object);
        return object;
    }, json -> {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("condition")) {
            throw new IllegalArgumentException("Not a loot condition: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        Identifier type = Identifier.parse(object.get("condition").getAsString());
        if (!type.equals(LootTableIdCondition.TYPE)) {
            throw new IllegalArgumentException("Unknown loot condition type " + type);
        }
        return Holder.direct(LootTableIdCondition.CODEC.decode(object));
    });

    protected final Optional<Holder<LootItemCondition>> conditions;
    protected final int priority;

    protected LootModifier(Optional<Holder<LootItemCondition>> conditionsIn, int priority) {
        this.conditions = conditionsIn;
        this.priority = priority;
    }

    /** The fields every loot modifier shares: "conditions" (may be absent) and "priority". */
    protected static <T extends LootModifier> Products.P2<T, Optional<Holder<LootItemCondition>>, Integer> codecStart(
            RecordCodecBuilder.Instance<T> instance) {
        return instance.group(
                CONDITION_CODEC.optionalFieldOf("conditions").forGetter(modifier -> modifier.conditions),
                Codec.INT.fieldOf("priority").forGetter(modifier -> modifier.priority));
    }

    /** Leaves the loot as it is unless the condition (if any) holds for this roll. */
    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (conditions.isPresent() && !conditions.get().value().test(context)) {
            return generatedLoot;
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
