// Stand-in for the maker's library ModPlatform: answers questions about the running loader, here its list of loaded mods.
package org.ixlafen.library.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ModPlatform {
    public static final ModPlatform INSTANCE = new ModPlatform();

    private final Set<String> loadedMods = ConcurrentHashMap.newKeySet();

    private ModPlatform() {}

    public boolean isModLoaded(String modId) {
        return loadedMods.contains(modId);
    }

    /** Called by the loader stand-ins for each mod they load. */
    public void addLoadedMod(String modId) {
        loadedMods.add(modId);
    }
}
