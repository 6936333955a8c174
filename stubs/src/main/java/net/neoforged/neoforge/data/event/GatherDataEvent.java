// Stand-in for NeoForge's GatherDataEvent: fired on the mod bus in a data run so mods add their data providers; the generator then runs them.
package net.neoforged.neoforge.data.event;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.data.GlobalLootModifierProvider;

public abstract class GatherDataEvent extends Event {
    private final Generator generator;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;

    protected GatherDataEvent(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.generator = new Generator(packOutput);
        this.lookupProvider = lookupProvider;
    }

    public Generator getGenerator() {
        return generator;
    }

    /** The registries of the world the data is generated for. */
    public CompletableFuture<HolderLookup.Provider> getWorldLookupProvider() {
        return lookupProvider;
    }

    public <T extends GlobalLootModifierProvider> T addProvider(T provider) {
        generator.providers.add(provider);
        return provider;
    }

    /** The server-side data run: data packs (loot, recipes, loot modifiers). */
    public static class Server extends GatherDataEvent {
        public Server(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> lookupProvider) {
            super(packOutput, lookupProvider);
        }
    }

    /** Stands in for Minecraft's DataGenerator: the output folder and the providers added, run one after another. */
    public static final class Generator {
        private final PackOutput packOutput;
        private final List<GlobalLootModifierProvider> providers = new ArrayList<>();

        private Generator(PackOutput packOutput) {
            this.packOutput = packOutput;
        }

        public PackOutput getPackOutput() {
            return packOutput;
        }

        /** Runs every provider added, in order; returns every file they wrote. */
        public List<Path> run() {
            List<Path> written = new ArrayList<>();
            for (GlobalLootModifierProvider provider : providers) {
                written.addAll(provider.run().join());
            }
            return written;
        }
    }
}
