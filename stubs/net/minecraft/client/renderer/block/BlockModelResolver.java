package net.minecraft.client.renderer.block;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's resolver of a block state's model into a render state.
 */
public class BlockModelResolver {
    private final ModelManager modelManager;

    public BlockModelResolver(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public void update(BlockModelRenderState renderState, BlockState state, BlockDisplayContext displayContext) {
        // The display context is ignored here, and every model is set up with an identity
        // transform, no translucency and random seed 0.
        modelManager.getBlockStateModel(state).collectParts(renderState.scratchRandomSource(0L), renderState.setupModel(new Matrix4f(), false));
    }
}
