// Stand-in for Minecraft's ServerLevel: a server world with game rules and damage sources that records the particles and sounds it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {
    /** One sendParticles call: count particles spread by the deltas around a point. */
    public record SentParticles(SimpleParticleType type, double x, double y, double z, int count,
                                double dx, double dy, double dz, double speed) {
    }

    /** One playSound call; except is the player left out of hearing it, or null for everyone. */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound,
                              SoundSource source, float volume, float pitch) {
    }

    private final MinecraftServer server;
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources;
    private final List<SentParticles> particles = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.damageSources = new DamageSources(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public void sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                              double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(type, x, y, z, count, dx, dy, dz, speed));
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound,
                          SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    /** Every particle call so far, oldest first. */
    public List<SentParticles> getSentParticles() {
        return particles;
    }

    /** Every sound played so far, oldest first. */
    public List<PlayedSound> getPlayedSounds() {
        return sounds;
    }

    /** Ticks every live entity once, then drops the ones removed. */
    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
