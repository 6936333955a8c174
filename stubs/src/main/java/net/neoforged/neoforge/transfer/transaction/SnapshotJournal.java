// Stand-in for NeoForge's SnapshotJournal: a handler's state saved the first time a transaction
// changes it, put back when the transaction aborts, and reported once the root commits.
package net.neoforged.neoforge.transfer.transaction;

import java.util.HashMap;
import java.util.Map;

public abstract class SnapshotJournal<T> {
    private final Map<Transaction, T> snapshots = new HashMap<>();

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    /** After the root transaction committed; originalState is the state before it. */
    protected void onRootCommit(T originalState) {
    }

    /** Call before each change: the first one in a transaction saves the state it starts from. */
    public void updateSnapshots(TransactionContext transaction) {
        Transaction root = (Transaction) transaction;
        if (!snapshots.containsKey(root)) {
            snapshots.put(root, createSnapshot());
            root.enlist(this);
        }
    }

    void finish(Transaction transaction, boolean committed) {
        T snapshot = snapshots.remove(transaction);
        if (committed) {
            onRootCommit(snapshot);
        } else {
            revertToSnapshot(snapshot);
        }
    }
}
