// Stand-in for Minecraft's ValueOutput: where an entity writes its saved data, a key/value store over a gson JsonObject.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public class ValueOutput {
    private final JsonObject data = new JsonObject();

    /** Writes the value under the key in the codec's JSON form. */
    public <T> void store(String key, Codec<T> codec, T value) {
        data.add(key, codec.encode(value));
    }

    public void putInt(String key, int value) {
        data.addProperty(key, value);
    }

    public void putBoolean(String key, boolean value) {
        data.addProperty(key, value);
    }

    /** Everything written so far, e.g. to read it back with a ValueInput or print it. */
    public JsonObject json() {
        return data;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
