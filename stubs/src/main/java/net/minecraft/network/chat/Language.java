// Stand-in for Minecraft's language table: translations read from assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Language {
    /** Namespace to its en_us entries; a namespace without a lang file maps to an empty table. */
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    private Language() {
    }

    /**
     * Keys name their namespace as one of their dot-separated parts (creativetab.cok_wings,
     * key.cok_wings.toggle), so each part is tried as a namespace. An unknown key stays as it is.
     */
    static synchronized String translate(String key) {
        for (String part : key.split("\\.")) {
            String value = BY_NAMESPACE.computeIfAbsent(part, Language::load).get(key);
            if (value != null) {
                return value;
            }
        }
        return key;
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> entries = new HashMap<>();
        if (!namespace.matches("[a-z0-9_.-]+")) {
            return entries;
        }
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        return entries;
    }
}
