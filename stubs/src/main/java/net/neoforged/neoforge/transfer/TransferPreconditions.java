// Stand-in for NeoForge's TransferPreconditions: the argument checks every insert and extract starts with.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.item.ItemResource;

public final class TransferPreconditions {
    private TransferPreconditions() {
    }

    /** Fails on an empty resource or a negative amount; an amount of 0 passes. */
    public static void checkNonEmptyNonNegative(ItemResource resource, long amount) {
        if (resource.isEmpty()) {
            throw new IllegalArgumentException("Expected resource to be non-empty: " + resource);
        }
        if (amount < 0) {
            throw new IllegalArgumentException("Expected amount to be non-negative: " + amount);
        }
    }
}
