// Stand-in for NeoForge's TransactionContext: the transaction an insert or extract belongs to. The handlers here write at once and never roll back, so it carries nothing.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
}
