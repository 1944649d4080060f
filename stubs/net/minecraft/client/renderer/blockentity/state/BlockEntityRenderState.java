package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Minecraft's render state of a block entity: what every block entity renderer keeps
 * of its block entity for one frame (its light, in the stand-in).
 */
public class BlockEntityRenderState {
    /**
     * Block light 15 and sky light 15: the stand-in world has no darkness.
     */
    private static final int FULL_BRIGHT = 15 << 4 | 15 << 20;

    public int lightCoords;

    /**
     * Always full bright here; Minecraft reads the light at the block's position.
     */
    public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        state.lightCoords = FULL_BRIGHT;
    }
}
