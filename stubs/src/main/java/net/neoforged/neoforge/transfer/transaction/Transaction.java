// Stand-in for NeoForge's Transaction: a root transaction that its opener commits or, by closing it
// without a commit, aborts. Every journal that took part is then told which it was.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    private final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private boolean open = true;

    private Transaction() {
    }

    public static Transaction openRoot() {
        return new Transaction();
    }

    /** Keeps what was done: each journal hears of the root commit. */
    public void commit() {
        finish(true);
    }

    /** Closing a transaction that was not committed aborts it: each journal reverts. */
    @Override
    public void close() {
        if (open) {
            finish(false);
        }
    }

    void enlist(SnapshotJournal<?> journal) {
        journals.add(journal);
    }

    private void finish(boolean committed) {
        if (!open) {
            throw new IllegalStateException("Transaction already closed");
        }
        open = false;
        for (SnapshotJournal<?> journal : journals) {
            journal.finish(this, committed);
        }
        journals.clear();
    }
}
