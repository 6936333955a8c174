// Stand-in for Minecraft's InteractionResult: how a use of an item or block turned out.
package net.minecraft.world;

public enum InteractionResult {
    /** The use was handled; nothing else gets to act on it. */
    SUCCESS,
    /** Not handled here; the next handler or vanilla acts on it. */
    PASS
}
