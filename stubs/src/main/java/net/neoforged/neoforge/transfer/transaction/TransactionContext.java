// Stand-in for NeoForge's TransactionContext: the transaction an insert or extract belongs to. A
// handler records its state in it through a SnapshotJournal, so an abort can put that state back.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
}
