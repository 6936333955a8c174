// Stand-in for Fabric Loader's ModInitializer: the mod's common entry point, called once by the loader.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
