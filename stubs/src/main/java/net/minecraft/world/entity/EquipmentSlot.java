// Stand-in for Minecraft's EquipmentSlot: the hands and the four armor slots of an entity.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(-1),
    OFFHAND(40),
    FEET(36),
    LEGS(37),
    CHEST(38),
    HEAD(39);

    /** Where a player's inventory keeps this slot; the main hand follows the selected hotbar slot. */
    private final int inventoryIndex;

    EquipmentSlot(int inventoryIndex) {
        this.inventoryIndex = inventoryIndex;
    }

    public int getInventoryIndex() {
        return inventoryIndex;
    }
}
