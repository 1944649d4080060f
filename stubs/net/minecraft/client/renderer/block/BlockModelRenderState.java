package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockModelPart;
import net.minecraft.util.RandomSource;

/**
 * Stand-in for Minecraft's prepared block model: the parts to draw and their transform, submitted
 * to the collector as one node.
 */
public class BlockModelRenderState {
    private final List<BlockModelPart> parts = new ArrayList<>();
    private final RandomSource scratchRandom = RandomSource.create(0L);
    private Matrix4f transform = new Matrix4f();

    public RandomSource scratchRandomSource(long seed) {
        scratchRandom.setSeed(seed);
        return scratchRandom;
    }

    /**
     * Starts a model with the transform and returns the list its parts go into.
     */
    public List<BlockModelPart> setupModel(Matrix4f transform, boolean hasTranslucency) {
        this.transform = new Matrix4f(transform);
        parts.clear();
        return parts;
    }

    public boolean isEmpty() {
        return parts.isEmpty();
    }

    /**
     * The overlay and outline colour are dropped here, unlike Minecraft, which draws them.
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
        collector.submitBlockModel(poseStack, transform, parts, lightCoords);
    }
}
