// Stand-in for Minecraft's LevelAccessor: the general view of a world that events hand out; Level is the full one.
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean isClientSide();
}
