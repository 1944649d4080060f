package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.resources.model.sprite.Material;

/**
 * Stand-in for Minecraft's baked fluid model: the still, flowing and overlay textures and the tint
 * (null for an untinted fluid).
 */
public record FluidModel(Material stillMaterial, Material flowingMaterial, Material overlayMaterial, BlockTintSource tintSource) {
    /**
     * The model as registered, before the models are baked.
     */
    public record Unbaked(Material stillMaterial, Material flowingMaterial, Material overlayMaterial, BlockTintSource tintSource) {
        public FluidModel bake() {
            return new FluidModel(stillMaterial, flowingMaterial, overlayMaterial, tintSource);
        }
    }
}
