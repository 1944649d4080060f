package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Stand-in for Minecraft's shared block state properties (those in use).
 */
public class BlockStateProperties {
    public static final EnumProperty<Direction> HORIZONTAL_FACING =
            EnumProperty.create("facing", Direction.class, Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
    public static final IntegerProperty PICKLES = IntegerProperty.create("pickles", 1, 4);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
}
