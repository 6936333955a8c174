// Stand-in for Minecraft's Rarity: the four rarity tiers, in this order.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
