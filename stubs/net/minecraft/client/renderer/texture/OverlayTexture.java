package net.minecraft.client.renderer.texture;

/**
 * Stand-in for Minecraft's overlay texture coordinates (the one in use).
 */
public class OverlayTexture {
    /**
     * Zero here; Minecraft's value is a packed non-zero coordinate.
     */
    public static final int NO_OVERLAY = 0;
}
