// Stand-in for Minecraft's DeltaTracker: how far the current frame is between two game ticks.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {

    /**
     * @param runsNormally whether the game is running (not paused or frozen)
     * @return the partial tick, 0 to 1
     */
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
