// Stand-in for Minecraft's Gui: the in-game overlay, here its HUD visibility (hidden with F1).
package net.minecraft.client.gui;

public class Gui {

    public final Hud hud = new Hud();

    public static class Hud {
        private boolean hidden;

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }
}
