package net.minecraft.client.renderer.feature;

/**
 * Stand-in for Minecraft's model feature renderer (its crumbling overlay only).
 */
public class ModelFeatureRenderer {
    /**
     * The cracks drawn over a block being broken, by break stage.
     */
    public record CrumblingOverlay(int progress) {
    }
}
