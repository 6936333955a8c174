// Stand-in for the maker's library ModTheme: the colours of one mod's wiki pages.
package org.ixlafen.library.wiki;

/** Colours are 0xRRGGBB. text is the colour for plain text on the background. */
public record ModTheme(int primary, int accent, int background, int text) {
    /** A light palette: the given colours with dark text. */
    public static ModTheme light(int primary, int accent, int background) {
        return new ModTheme(primary, accent, background, 0x202020);
    }
}
