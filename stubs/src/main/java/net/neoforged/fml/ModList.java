// Stand-in for NeoForge's ModList: the mods the loader found, looked up by id.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final List<ModContainer> mods = new ArrayList<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    /** Called by the loader for each mod it loads; a second container with the same id is refused. */
    public void add(ModContainer container) {
        if (isLoaded(container.getModId())) {
            throw new IllegalStateException("Mod " + container.getModId() + " is already loaded");
        }
        mods.add(container);
    }

    public boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        for (ModContainer mod : mods) {
            if (mod.getModId().equals(modId)) {
                return Optional.of(mod);
            }
        }
        return Optional.empty();
    }
}
