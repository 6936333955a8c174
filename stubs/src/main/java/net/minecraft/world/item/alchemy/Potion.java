// Stand-in for Minecraft's Potion: a named potion type such as healing or strong_healing.
package net.minecraft.world.item.alchemy;

public record Potion(String name) {
}
