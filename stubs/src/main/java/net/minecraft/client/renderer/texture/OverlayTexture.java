// Stand-in for Minecraft's OverlayTexture: the packed overlay coordinate passed with each
// submitted model (u: white flash, v: red hurt tint).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {

    /** u 0 and v 10: neither flash nor hurt tint. */
    public static final int NO_OVERLAY = pack(0, 10);

    private static int pack(int u, int v) {
        return u | v << 16;
    }
}
