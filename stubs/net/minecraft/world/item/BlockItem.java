package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's block item: using it on a block face places its block there.
 */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Block.registerItem(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        Level level = placeContext.getLevel();
        BlockPos pos = placeContext.getClickedPos();
        // Only air is replaced here; the game also places into replaceable blocks such as water,
        // and then at the clicked position itself.
        if (!level.getBlockState(pos).isAir()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(placeContext);
        if (state == null) return InteractionResult.FAIL;
        level.setBlock(pos, state, Block.UPDATE_ALL);
        Player player = context.getPlayer();
        if (player == null || !player.isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
