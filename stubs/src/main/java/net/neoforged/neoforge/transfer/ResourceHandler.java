// Stand-in for NeoForge's ResourceHandler: a fixed number of indexed slots of some resource (here items) that others can read, insert into and extract from.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface ResourceHandler<T> {
    int size();

    /** What the slot holds; an empty resource for an empty slot. */
    T getResource(int index);

    long getAmountAsLong(int index);

    long getCapacityAsLong(int index, T resource);

    boolean isValid(int index, T resource);

    /** Puts up to amount of the resource into the slot; returns how much went in. */
    int insert(int index, T resource, int amount, TransactionContext transaction);

    /** Takes up to amount of the resource out of the slot; returns how much came out. */
    int extract(int index, T resource, int amount, TransactionContext transaction);
}
