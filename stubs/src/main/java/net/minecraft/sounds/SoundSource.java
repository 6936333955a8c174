// Stand-in for Minecraft's SoundSource: the volume category a sound is played in.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER,
    PLAYERS
}
