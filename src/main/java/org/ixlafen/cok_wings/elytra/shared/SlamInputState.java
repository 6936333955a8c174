package org.ixlafen.cok_wings.elytra.shared;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe global state for slam charge input.
 */
public final class SlamInputState {

    /**
     * UUID → sprint key held state.
     * Thread-safe: read by server tick logic.
     */
    public static final Map<UUID, Boolean> SPRINT_KEY_HELD =
            new ConcurrentHashMap<>();

    /**
     * Static holder only; it is never instantiated.
     */
    private SlamInputState() {}

    /**
     * Whether the player is holding the sprint key.
     *
     * @param playerId the player's UUID
     * @return true if sprint key is held
     */
    public static boolean isSprintHeld(UUID playerId) {
        // A player with no recorded input counts as not holding sprint, so they never build
        // charge.
        return SPRINT_KEY_HELD.getOrDefault(playerId, false);
    }

    /**
     * Clean up input state for a player (e.g. on disconnect).
     *
     * @param playerId the player's UUID
     */
    public static void cleanup(UUID playerId) {
        // Called from AbstractSlamHandler.cleanupPlayer on logout. Server stop clears the whole
        // map instead.
        SPRINT_KEY_HELD.remove(playerId);
    }
}
