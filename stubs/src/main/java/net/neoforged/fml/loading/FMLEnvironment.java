// Stand-in for NeoForge's FMLEnvironment: the side this process was started as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    // A plain server until the loader says it starts a client.
    private static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }

    public static Dist getDist() {
        return dist;
    }

    /** Set by the loader before any mod is constructed. */
    public static void setDist(Dist side) {
        dist = side;
    }
}
