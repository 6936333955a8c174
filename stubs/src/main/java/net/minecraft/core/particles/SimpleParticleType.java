// Stand-in for Minecraft's SimpleParticleType: a particle kind known by its name, with no options.
package net.minecraft.core.particles;

public final class SimpleParticleType {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
