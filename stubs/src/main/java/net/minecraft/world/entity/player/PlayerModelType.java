// Stand-in for Minecraft's PlayerModelType: the two player skin models (wide and slim arms).
package net.minecraft.world.entity.player;

public enum PlayerModelType {
    WIDE,
    SLIM
}
