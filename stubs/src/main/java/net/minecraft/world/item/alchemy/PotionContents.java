// Stand-in for Minecraft's PotionContents: the potion type a potion, splash potion or tipped arrow holds.
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Optional<Holder<Potion>> potion) {
    /** {"potion": "minecraft:healing"}, the field left out when there is no potion. */
    public static final Codec<PotionContents> CODEC = RecordCodecBuilder.<PotionContents>mapCodec(instance -> instance
            .group(BuiltInRegistries.POTION.holderByNameCodec().optionalFieldOf("potion").forGetter(PotionContents::potion))
            .apply(instance, PotionContents::new)).codec();

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    /** One item of the given kind carrying the potion. */
    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}
