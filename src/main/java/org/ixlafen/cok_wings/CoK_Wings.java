package org.ixlafen.cok_wings;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * Holds the mod id and shared logger. It has no instances.
 */
public final class CoK_Wings {

    /**
     * The unique identifier for this mod, used in registries, resources, and network messages.
     */
    public static final String MOD_ID = "cok_wings";

    private static final Logger LOGGER = LogUtils.getLogger();

    private CoK_Wings() {}

    /**
     * Gets the mod logger.
     *
     * @return The logger instance for this mod
     */
    public static Logger getLogger() {
        return LOGGER;
    }

}
