// Stand-in for Minecraft's Abilities: a player's flight and creative flags.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Currently flying. */
    public boolean flying;
    /** Allowed to fly (creative, spectator, or granted by a mod). */
    public boolean mayfly;
    /** Creative building: blocks and items are not used up. */
    public boolean instabuild;

    @Override
    public String toString() {
        return "Abilities[flying=" + flying + ", mayfly=" + mayfly + ", instabuild=" + instabuild + "]";
    }
}
