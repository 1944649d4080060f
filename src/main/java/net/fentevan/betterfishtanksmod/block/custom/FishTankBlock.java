/*
 * Defines the fish tank block's states and how a player interacts with it. Each state carries five
 * connection flags, worked out from the surrounding blocks at placement and again on every
 * neighbour shape update, plus the floor and fluid it shows. On the server, clicks act on the
 * block entity at the clicked position. A water or lava bucket adds 1000, an empty bucket takes
 * 1000 back, a decoration item goes to a free upgrade slot, and anything else falls through so the
 * tank's menu opens. Each neighbour update also asks the tank's master entity to scan again.
 */
package net.fentevan.betterfishtanksmod.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.block.entity.ModBlockEntities;
import net.fentevan.betterfishtanksmod.fluid.ModFluids;
import net.fentevan.betterfishtanksmod.item.custom.FishBagItem;

/**
 * One block of a fish tank. The side properties are true where the neighbour is also a tank
 * block, so the renderer joins floors and fluid across them; all tank-wide data lives in the
 * master block entity.
 */
public class FishTankBlock extends BaseEntityBlock {
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    /**
     * Down is the only vertical link, because withSides never looks at the block above.
     */
    public static final BooleanProperty DOWN = BooleanProperty.create("down");
    public static final EnumProperty<FloorType> FLOOR = EnumProperty.create("floor", FloorType.class);
    /**
     * Both enums default to NONE, so a freshly placed block shows no floor and no fluid until
     * something else sets them.
     */
    public static final EnumProperty<FluidType> FLUID_TYPE = EnumProperty.create("fluid_type", FluidType.class);

    public FishTankBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(NORTH, false).setValue(SOUTH, false).setValue(EAST, false)
                .setValue(WEST, false).setValue(DOWN, false).setValue(FLOOR, FloorType.NONE).setValue(FLUID_TYPE, FluidType.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, SOUTH, EAST, WEST, DOWN, FLOOR, FLUID_TYPE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // At placement the level already holds the neighbours, so a block placed beside another
        // tank block starts with that side set to true.
        return withSides(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // A neighbour joining or leaving changes the tank, so the master must scan it again; only
        // a master acts on a scan request.
        if (level.getBlockEntity(pos) instanceof FishTankBlockEntity tank
                && level.getBlockEntity(tank.getMasterPos()) instanceof FishTankBlockEntity master) {
            // The request reaches the master through this block's own entity. If either entity is
            // missing, only the side flags are updated.
            master.requestScan();
        }
        // All five sides are recomputed on each update, not only the direction that changed.
        return withSides(state, level, pos);
    }

    private BlockState withSides(BlockState state, LevelReader level, BlockPos pos) {
        // is(this) matches only this block instance, so any other block, including another mod's
        // tank, leaves the side false.
        return state.setValue(NORTH, level.getBlockState(pos.north()).is(this))
                .setValue(SOUTH, level.getBlockState(pos.south()).is(this))
                .setValue(EAST, level.getBlockState(pos.east()).is(this))
                .setValue(WEST, level.getBlockState(pos.west()).is(this))
                .setValue(DOWN, level.getBlockState(pos.below()).is(this));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FishTankBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is made on the client. On the server, FishTankBlockEntity::tick runs only for
        // the FISH_TANK_ENTITY type.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.FISH_TANK_ENTITY, FishTankBlockEntity::tick);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (level.getBlockEntity(pos) instanceof FishTankBlockEntity tank) {
            // Breaking is handed to the block entity. FishTankBlockTest shows the master role then
            // passing to a remaining block, and items dropping only when the last block goes.
            tank.handleBlockBreak();
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hitResult) {
        // Fish bags handle the tank themselves in FishBagItem.use.
        if (stack.getItem() instanceof FishBagItem) return InteractionResult.PASS;
        // PASS lets the item's normal use run when no tank entity is at pos.
        if (!(level.getBlockEntity(pos) instanceof FishTankBlockEntity tank)) return InteractionResult.PASS;
        // The client changes nothing and only reports success; the server's result is what counts.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        if (stack.is(Items.WATER_BUCKET) || stack.is(Items.LAVA_BUCKET)) {
            // Lava buckets fill the tank with the mod's translucent lava source rather than
            // vanilla lava, and this is the fluid the TRANSLUCENT_LAVA state shows.
            Fluid fluid = stack.is(Items.WATER_BUCKET) ? Fluids.WATER : ModFluids.SOURCE_TRANSLUCENT_LAVA;
            // A tank holds one fluid at a time; another is refused until it is drained.
            if (tank.getFluidAmount() > 0 && tank.getFluid() != fluid) return InteractionResult.FAIL;
            // For example, a 1x2 tank has a capacity of 2000. With 1000 inside, 2000 is not above
            // 2000, so the bucket is accepted. With 2000 inside, 3000 is above it, so the bucket
            // fails and the player keeps it.
            if (tank.getFluidAmount() + 1000 > tank.getCapacity()) return InteractionResult.FAIL;
            // The fluid is set before the amount is added, so the added 1000 counts as the new
            // fluid.
            tank.setFluid(fluid);
            tank.addWater(1000);
            // Creative players keep their filled bucket.
            if (!player.isCreative()) player.setItemInHand(hand, new ItemStack(Items.BUCKET));
            return InteractionResult.SUCCESS;
        }
        if (stack.is(Items.BUCKET)) {
            if (tank.getFluidAmount() < 1000) return InteractionResult.FAIL;
            // The filled bucket is chosen from the tank's current fluid: water gives a water
            // bucket, and translucent lava gives a lava bucket through
            // TranslucentLavaFluid.getBucket.
            Item filled = tank.getFluid().getBucket();
            tank.removeWater(1000);
            if (!player.isCreative()) {
                stack.shrink(1);
                // A single bucket is swapped in the hand. From a larger stack, one is taken and
                // the filled bucket goes to the inventory.
                if (stack.isEmpty()) player.setItemInHand(hand, new ItemStack(filled));
                else player.getInventory().add(new ItemStack(filled));
            }
            return InteractionResult.SUCCESS;
        }
        // Both checks are needed. A decoration with every slot full falls through to the
        // empty-hand result, and the player keeps the item.
        if (tank.getDecorationTypeFromItemStack(stack) != DecorationType.NONE && hasFreeDecorationSlot(tank)) {
            tank.linkRightClickToGui(stack, pos);
            if (!player.isCreative()) stack.shrink(1);
            return InteractionResult.SUCCESS;
        }
        // TRY_WITH_EMPTY_HAND makes the game go on to useWithoutItem, so any other item opens the
        // tank menu.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /**
     * linkRightClickToGui does nothing when every decoration slot is taken, so the item then stays
     * in the hand.
     */
    private static boolean hasFreeDecorationSlot(FishTankBlockEntity tank) {
        // The bounds are inclusive, so UPGRADE_SLOT_END itself is checked.
        for (int i = FishTankBlockEntity.UPGRADE_SLOT_START; i <= FishTankBlockEntity.UPGRADE_SLOT_END; i++) {
            if (tank.getItem(i).isEmpty()) return true;
        }
        return false;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof FishTankBlockEntity tank) {
            // The player's UUID is stored before the menu opens, so the tank knows who opened it.
            tank.setLastInteractedPlayer(player.getUUID());
            player.openMenu(tank);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Floor material on the bottom layer; the names are the flooring model names.
     */
    public enum FloorType implements StringRepresentable {
        NONE, SAND, GRAVEL, RED_SAND, NETHERRACK, SOUL_SAND, SOUL_SOIL, MOSS,
        WHITE_CONCRETE_POWDER, ORANGE_CONCRETE_POWDER, MAGENTA_CONCRETE_POWDER, LIGHT_BLUE_CONCRETE_POWDER,
        YELLOW_CONCRETE_POWDER, LIME_CONCRETE_POWDER, PINK_CONCRETE_POWDER, GRAY_CONCRETE_POWDER,
        LIGHT_GRAY_CONCRETE_POWDER, CYAN_CONCRETE_POWDER, PURPLE_CONCRETE_POWDER, BLUE_CONCRETE_POWDER,
        BROWN_CONCRETE_POWDER, GREEN_CONCRETE_POWDER, RED_CONCRETE_POWDER, BLACK_CONCRETE_POWDER;

        @Override
        public String getSerializedName() {
            // For example, RED_SAND becomes "red_sand", which is the value the state uses in its
            // serialized form.
            return name().toLowerCase();
        }
    }

    /**
     * The fluid shown in a block; set only on the wet layers.
     */
    public enum FluidType implements StringRepresentable {
        /**
         * Filling sets WATER or TRANSLUCENT_LAVA layer by layer from the bottom. A 1x2 tank with
         * 1000 shows the fluid only in the lower block.
         */
        NONE, WATER, TRANSLUCENT_LAVA;

        @Override
        public String getSerializedName() {
            return name().toLowerCase();
        }
    }
}
