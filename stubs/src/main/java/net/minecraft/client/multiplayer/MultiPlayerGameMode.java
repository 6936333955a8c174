// Stand-in for Minecraft's MultiPlayerGameMode: the client's view of the local player's game mode.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {

    public enum Mode {
        SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
    }

    private Mode localMode = Mode.SURVIVAL;

    public void setLocalMode(Mode localMode) {
        this.localMode = localMode;
    }

    /**
     * Only survival and adventure players take damage.
     */
    public boolean canHurtPlayer() {
        return localMode == Mode.SURVIVAL || localMode == Mode.ADVENTURE;
    }
}
