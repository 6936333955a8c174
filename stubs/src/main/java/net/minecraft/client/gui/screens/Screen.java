// Stand-in for Minecraft's Screen: a GUI screen sized to the scaled window when it is opened.
package net.minecraft.client.gui.screens;

public class Screen {

    public int width;
    public int height;

    /**
     * Opens (or resizes) the screen at the given GUI size, then lets it lay itself out.
     */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    /**
     * Layout hook; a plain screen has nothing to place.
     */
    protected void init() {
    }
}
