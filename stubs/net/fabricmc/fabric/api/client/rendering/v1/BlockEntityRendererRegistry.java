package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Stand-in for Fabric's block entity renderer registry: block entities of the type draw through
 * the renderer the provider makes.
 */
public final class BlockEntityRendererRegistry {
    private BlockEntityRendererRegistry() {}

    public static <E extends BlockEntity, S extends BlockEntityRenderState> void register(BlockEntityType<E> type, BlockEntityRendererProvider<E, S> provider) {
        Minecraft.getInstance().getBlockEntityRenderDispatcher().register(type, provider);
    }
}
