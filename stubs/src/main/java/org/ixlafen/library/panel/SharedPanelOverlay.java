// Stand-in for the maker's library SharedPanelOverlay: the one panel that opens the shared info screen, shared by all the maker's mods.
package org.ixlafen.library.panel;

public final class SharedPanelOverlay {
    private static boolean registered;
    private static int requests;

    private SharedPanelOverlay() {}

    /**
     * Every one of the maker's mods calls this; only the first call adds the panel, so it shows
     * once however many of those mods are loaded.
     */
    public static synchronized void registerOnce() {
        requests++;
        registered = true;
    }

    /** How many times registerOnce was called, for a run to print. */
    public static synchronized int requests() {
        return requests;
    }
}
