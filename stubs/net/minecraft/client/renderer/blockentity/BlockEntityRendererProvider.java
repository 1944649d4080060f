package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Minecraft's maker of a block entity renderer, given the client's model resolvers.
 */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /**
     * What a renderer may use to turn items and block states into models.
     */
    record Context(ItemModelResolver itemModelResolver, BlockModelResolver blockModelResolver) {
    }
}
