package net.minecraft.util;

/**
 * Stand-in for Minecraft's interface of values with a saved name.
 */
public interface StringRepresentable {
    String getSerializedName();
}
