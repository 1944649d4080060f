package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/**
 * Stand-in for Minecraft's context of placing a block: the position beside the clicked face.
 */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), new net.minecraft.world.phys.BlockHitResult(null, context.getClickedFace(), context.getClickedPos(), false));
    }

    @Override
    public BlockPos getClickedPos() {
        // Always beside the face; Minecraft keeps a replaceable clicked block's position.
        return super.getClickedPos().relative(getClickedFace());
    }
}
