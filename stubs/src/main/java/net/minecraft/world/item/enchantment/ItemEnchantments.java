// Stand-in for Minecraft's ItemEnchantments: enchantments with their levels, as an immutable value.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    /** {"minecraft:sharpness": 5}; an unknown enchantment or a level outside 1..255 fails to decode. */
    public static final Codec<ItemEnchantments> CODEC = Codec.of(enchantments -> {
        JsonObject json = new JsonObject();
        Codec<Holder<Enchantment>> byName = BuiltInRegistries.ENCHANTMENT.holderByNameCodec();
        enchantments.levels.forEach((holder, level) -> json.addProperty(byName.encode(holder).getAsString(), level));
        return json;
    }, json -> {
        if (!json.isJsonObject()) {
            throw new IllegalArgumentException("Not an enchantment map: " + json);
        }
        Codec<Holder<Enchantment>> byName = BuiltInRegistries.ENCHANTMENT.holderByNameCodec();
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        json.getAsJsonObject().entrySet().forEach(entry -> {
            int level = Codec.INT.decode(entry.getValue());
            // An out-of-range level throws here; Minecraft's codec reports it as a failed decode
            // result instead.
            if (level < 1 || level > 255) {
                throw new IllegalArgumentException("Enchantment level out of range [1, 255]: " + level);
            }
            levels.put(byName.decode(new JsonPrimitive(entry.getKey())), level);
        });
        return new ItemEnchantments(levels);
    });

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        // The order of insertion is kept, so encoding and toString list enchantments in the order
        // they were added; Minecraft keeps them in a hash map with no such order.
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    /** 0 when the enchantment is not present. */
    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public int size() {
        return levels.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && levels.equals(other.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("ItemEnchantments{");
        levels.forEach((holder, level) -> text.append(holder.unwrapKey().map(k -> k.identifier().toString())
                .orElse(String.valueOf(holder.value()))).append('=').append(level).append(' '));
        return text.toString().trim() + "}";
    }

    /** A changeable copy; toImmutable gives the finished value. */
    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments start) {
            this.levels = new LinkedHashMap<>(start.levels);
        }

        /** A level of 0 or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) {
                levels.remove(enchantment);
            } else {
                levels.put(enchantment, Math.min(level, 255));
            }
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(levels);
        }
    }
}
