// Stand-in for NeoForge's ModContainer: one loaded mod, its metadata and its own mod event bus.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

public class ModContainer {
    private final ModInfo modInfo;
    private final IEventBus eventBus;

    public ModContainer(String modId, String version, IEventBus eventBus) {
        this.modInfo = new ModInfo(modId, version);
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modInfo.getModId();
    }

    public ModInfo getModInfo() {
        return modInfo;
    }

    /** What the mod's metadata file says about it. */
    public static final class ModInfo {
        private final String modId;
        private final String version;

        ModInfo(String modId, String version) {
            this.modId = modId;
            this.version = version;
        }

        public String getModId() {
            return modId;
        }

        public String getVersion() {
            return version;
        }
    }
}
