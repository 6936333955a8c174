// Stand-in for Minecraft's InteractionHand: which hand an entity uses an item with.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
