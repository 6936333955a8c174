// Stand-in for Minecraft's RandomSource: a seeded random number source over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource create() {
        return new RandomSource(System.nanoTime());
    }

    /** Restarts the sequence, as a new source with this seed would give it. */
    public void setSeed(long seed) {
        random.setSeed(seed);
    }

    /** Uniform in [0, bound); bound must be positive. */
    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /** Uniform in [0, 1). */
    public float nextFloat() {
        return random.nextFloat();
    }

    /** Uniform in [0, 1). */
    public double nextDouble() {
        return random.nextDouble();
    }
}
