package net.minecraft.util;

import java.util.Random;

/**
 * Stand-in for Minecraft's random source, seeded.
 */
public class RandomSource {
    private final Random random;

    private RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }

    /**
     * Seeds from System.nanoTime, unlike Minecraft, which draws a unique seed from its own
     * generator.
     */
    public static RandomSource create() {
        return new RandomSource(System.nanoTime());
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    public double nextDouble() {
        return random.nextDouble();
    }

    public float nextFloat() {
        return random.nextFloat();
    }

    public void setSeed(long seed) {
        random.setSeed(seed);
    }
}
