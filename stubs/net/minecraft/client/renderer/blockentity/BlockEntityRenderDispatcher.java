package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Stand-in for Minecraft's dispatcher of block entity renderers: it makes each type's renderer
 * from the registered provider once and hands it out for that type's block entities.
 */
public class BlockEntityRenderDispatcher {
    private final BlockEntityRendererProvider.Context context;
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> providers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new HashMap<>();

    public BlockEntityRenderDispatcher(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }

    public void register(BlockEntityType<?> type, BlockEntityRendererProvider<?, ?> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /**
     * The renderer of the block entity's type, or null when none is registered.
     */
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity, S extends BlockEntityRenderState> BlockEntityRenderer<E, S> getRenderer(E blockEntity) {
        BlockEntityRendererProvider<?, ?> provider = providers.get(blockEntity.getType());
        if (provider == null) return null;
        return (BlockEntityRenderer<E, S>) renderers.computeIfAbsent(blockEntity.getType(), type -> provider.create(context));
    }
}
