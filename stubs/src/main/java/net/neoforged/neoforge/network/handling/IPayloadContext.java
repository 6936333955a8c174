// Stand-in for NeoForge's IPayloadContext: what a payload handler knows about its delivery; the host implements it.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** On the server the sending player; on the client the client's own player. */
    Player player();

    /** Runs the task on the receiving side's main thread; the future completes when it has run. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
