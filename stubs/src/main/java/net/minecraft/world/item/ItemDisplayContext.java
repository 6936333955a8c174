// Stand-in for Minecraft's ItemDisplayContext: which transform of an item model is used.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /** As worn on the head; the attachment layers use it for the body-mounted model. */
    HEAD
}
