// Stand-in for NeoForge's Dist: which side of the game this process runs.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
