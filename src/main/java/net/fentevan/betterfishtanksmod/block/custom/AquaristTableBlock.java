/*
 * Defines the aquarist table block, which has a horizontal facing and a block entity. On use it
 * opens that entity's menu, and it is ticked only on the server. When the block is removed it
 * calls the entity's drops(). Its facing is set at placement so that the front looks back at the
 * placer.
 */
package net.fentevan.betterfishtanksmod.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.fentevan.betterfishtanksmod.block.entity.AquaristTableBlockEntity;
import net.fentevan.betterfishtanksmod.block.entity.ModBlockEntities;

/**
 * The aquarist table, facing its placer; every state of it is the aquarist's job site.
 */
public class AquaristTableBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public AquaristTableBlock(Properties properties) {
        super(properties);
        // North is only the fallback for states built without a placement context.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The horizontal direction is the way the player looks, so its opposite turns the front
        // toward the player. For example, a player looking south places a table that faces north.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AquaristTableBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A null result means no ticking on the client. createTickerHelper gives a ticker only
        // when the requested type is AQUARIST_TABLE_BE, and null for any other type.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.AQUARIST_TABLE_BE,
                (tickLevel, pos, tickState, table) -> table.tick(tickLevel, pos, tickState));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu is opened only on the server. Both sides return SUCCESS, so the click is
        // consumed and not passed on to the held item.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AquaristTableBlockEntity table) {
            player.openMenu(table);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // drops() is reached only while the table's block entity is still present at pos.
        if (level.getBlockEntity(pos) instanceof AquaristTableBlockEntity table) {
            table.drops();
        }
    }
}
