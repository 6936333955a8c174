// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod sends from the server.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Unlike the game, this stub registers none of these types in any registry, and each one knows
     * only its name.
     */
    public static final SimpleParticleType ANGRY_VILLAGER = new SimpleParticleType("angry_villager");
    public static final SimpleParticleType ASH = new SimpleParticleType("ash");
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType("campfire_cosy_smoke");
    public static final SimpleParticleType COMPOSTER = new SimpleParticleType("composter");
    public static final SimpleParticleType DRIPPING_OBSIDIAN_TEAR = new SimpleParticleType("dripping_obsidian_tear");
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("electric_spark");
    public static final SimpleParticleType ENCHANT = new SimpleParticleType("enchant");
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType("explosion_emitter");
    public static final SimpleParticleType FALLING_SPORE_BLOSSOM = new SimpleParticleType("falling_spore_blossom");
    public static final SimpleParticleType GLOW = new SimpleParticleType("glow");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("happy_villager");
    public static final SimpleParticleType HEART = new SimpleParticleType("heart");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType SQUID_INK = new SimpleParticleType("squid_ink");
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType("totem_of_undying");

    private ParticleTypes() {
    }
}
