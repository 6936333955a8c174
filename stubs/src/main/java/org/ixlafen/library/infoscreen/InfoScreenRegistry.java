// Stand-in for the maker's library InfoScreenRegistry: the mods that show a page in the shared info screen.
package org.ixlafen.library.infoscreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InfoScreenRegistry {
    private static final Map<String, InfoModEntry> ENTRIES = new LinkedHashMap<>();

    private InfoScreenRegistry() {}

    /** One entry per mod id; a second registration of the same id replaces the first and keeps its place. */
    public static synchronized void register(InfoModEntry entry) {
        ENTRIES.put(entry.modId(), entry);
    }

    /** The entries in registration order, as the info screen lists them. */
    public static synchronized List<InfoModEntry> entries() {
        return new ArrayList<>(ENTRIES.values());
    }

    /** The entry of one mod, or null when that mod registered none. */
    public static synchronized InfoModEntry get(String modId) {
        return ENTRIES.get(modId);
    }
}
