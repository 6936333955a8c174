// Stand-in for Minecraft's ValueInput: where an entity reads its saved data back, over a gson JsonObject.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.util.Optional;

import org.slf4j.Logger;

public class ValueInput {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final JsonObject data;

    public ValueInput(JsonObject data) {
        this.data = data;
    }

    /** The value under the key; empty when it is missing or does not decode (that is logged). */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement json = data.get(key);
        if (json == null) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(codec.decode(json));
        } catch (RuntimeException e) {
            LOGGER.error("Could not read saved value {}: {}", key, e.getMessage());
            return Optional.empty();
        }
    }

    public int getIntOr(String key, int fallback) {
        return data.get(key) instanceof JsonPrimitive p && p.isNumber() ? p.getAsInt() : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return data.get(key) instanceof JsonPrimitive p && p.isBoolean() ? p.getAsBoolean() : fallback;
    }
}
