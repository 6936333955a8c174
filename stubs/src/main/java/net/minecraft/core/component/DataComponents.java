// Stand-in for Minecraft's DataComponents: the component types the mod puts on item stacks.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("custom_model_data", CustomModelData.CODEC);
    /** Enchantments a book holds for an anvil, apart from the book's own. */
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", ItemEnchantments.CODEC);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", PotionContents.CODEC);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        // Only the saved codec is kept here, whereas the game builds each type through a builder
        // that can also set a network codec.
        DataComponentType<T> type = new DataComponentType<>(codec);
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
                ResourceKey.create(Registries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name)), type);
        return type;
    }
}
