package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's ways an item is displayed (those in use).
 */
public enum ItemDisplayContext {
    FIXED
}
