// Stand-in for Minecraft's Minecraft: the one client. It holds the local player and the level it is
// in (both null until the client joins a world), the HUD, settings, font and game mode.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModelResolver;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * The local player's connection, or null while the client is in no world.
     */
    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }
}
