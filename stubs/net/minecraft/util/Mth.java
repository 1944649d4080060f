package net.minecraft.util;

/**
 * Stand-in for Minecraft's math helpers.
 */
public class Mth {
    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }
}
