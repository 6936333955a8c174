// Stand-in for Minecraft's Enchantment: an enchantment's name and its highest level.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
}
