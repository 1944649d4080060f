/*
 * Tests FishTankBlock through a player's actions in a new level for each test: placing blocks,
 * using buckets and menus, and ticking. The first test builds a 2x2 tank and checks the shared
 * master, capacity and side flags. It then adds a block, breaks the master and breaks the rest,
 * checking the handover and that only the last block drops the items. The second test fills and
 * drains a 1x2 tank, checking each layer's fluid state, the refused buckets and the water-level
 * text in every unit.
 */
package net.fentevan.betterfishtanksmod.block.custom;

import static net.fentevan.betterfishtanksmod.ModTestSupport.newLevel;
import static net.fentevan.betterfishtanksmod.ModTestSupport.newPlayer;
import static net.fentevan.betterfishtanksmod.ModTestSupport.place;
import static net.fentevan.betterfishtanksmod.ModTestSupport.tick;
import static net.fentevan.betterfishtanksmod.ModTestSupport.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock.FluidType;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.screen.FishTankMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class FishTankBlockTest {
    @AfterEach
    void resetSettings() {
        // The settings are static, so a unit changed by one test would otherwise carry into the
        // next.
        ModTestSupport.resetConfig();
    }

    /** Places a box of tank blocks from origin (upper layers while sneaking) and lets the tank scan. */
    public static List<BlockPos> buildTank(ServerPlayer player, BlockPos origin, int sx, int sy, int sz) {
        List<BlockPos> blocks = new ArrayList<>();
        for (int y = 0; y < sy; y++) {
            // Placing onto a tank block without sneaking would use the tank below and open its
            // menu, so sneaking makes the click place the block instead.
            player.setShiftKeyDown(y > 0);
            for (int x = 0; x < sx; x++) {
                for (int z = 0; z < sz; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    place(player, ModBlocks.FISH_TANK_BLOCK, pos);
                    blocks.add(pos);
                }
            }
        }
        player.setShiftKeyDown(false);
        // One tick lets the master scan the newly placed blocks before the test reads them.
        tick(player.level(), 1);
        return blocks;
    }

    public static FishTankBlockEntity tank(Level level, BlockPos pos) {
        return (FishTankBlockEntity) level.getBlockEntity(pos);
    }

    /** Opens the tank's menu by using the block with an empty hand. */
    public static FishTankMenu openMenu(ServerPlayer player, BlockPos pos) {
        useOn(player, ItemStack.EMPTY, pos, Direction.NORTH);
        return (FishTankMenu) player.containerMenu;
    }

    /** The stack goes into the player's first main-inventory slot (menu slot 23) and is shift-clicked. */
    public static void shiftClickIn(ServerPlayer player, ItemStack stack) {
        // Inventory index 9 is the first main-inventory slot, and the hotbar comes before it.
        player.getInventory().setItem(9, stack);
        player.containerMenu.clicked(23, 0, ClickType.QUICK_MOVE, player);
    }

    /** The player uses the item on the top of the block at pos; gives what is then in the hand. */
    public static Item use(ServerPlayer player, ItemLike item, BlockPos pos) {
        useOn(player, new ItemStack(item), pos, Direction.UP);
        return player.getItemInHand(InteractionHand.MAIN_HAND).getItem();
    }

    private static List<FluidType> fluids(Level level, BlockPos... blocks) {
        // Reads FLUID_TYPE for each position in the order given, so lists compare bottom to top.
        return Arrays.stream(blocks).map(p -> level.getBlockState(p).getValue(FishTankBlock.FLUID_TYPE)).toList();
    }

    @Test
    void blocksJoinIntoOneTankThatHandsOverWhenBrokenAndDropsItsItemsLast() {
        ServerLevel level = newLevel();
        ServerPlayer player = newPlayer(level, 0.5, 0, 3.5);
        BlockPos a = new BlockPos(0, 0, 0);
        buildTank(player, a, 2, 2, 1);
        List<BlockPos> blocks = List.of(a, a.east(), a.above(), a.east().above());

        // The master may be any of the four blocks, so the test reads it rather than assuming one.
        BlockPos master = tank(level, a).getMasterPos();
        assertTrue(tank(level, master).isMaster());
        for (BlockPos p : blocks) {
            assertEquals(master, tank(level, p).getMasterPos());
            // Capacity is per tank at 1000 per block, so every member of four blocks reports 4000.
            assertEquals(4000, tank(level, p).getCapacity());
        }
        // Four buckets, in Fabric's 81000 droplets per bucket.
        assertEquals(4 * 81000L, tank(level, master).fluidStorage.getCapacity());
        // Block a has a tank to its east but nothing to its west or below. The block above a sees
        // a below it, and the block above a.east() sees a.above() to its west.
        assertTrue(level.getBlockState(a).getValue(FishTankBlock.EAST));
        assertFalse(level.getBlockState(a).getValue(FishTankBlock.WEST));
        assertFalse(level.getBlockState(a).getValue(FishTankBlock.DOWN));
        assertTrue(level.getBlockState(a.above()).getValue(FishTankBlock.DOWN));
        assertTrue(level.getBlockState(a.east().above()).getValue(FishTankBlock.WEST));

        // One water bucket puts 1000 in the tank.
        use(player, Items.WATER_BUCKET, a);
        openMenu(player, a);
        // The gravel is shift-clicked into the flooring slot, as the check on FLOORING_SLOT later
        // confirms.
        shiftClickIn(player, new ItemStack(Items.GRAVEL));
        player.closeContainer();
        tick(level, 1);

        // A block added beside a member joins the tank, which keeps its water and items.
        BlockPos added = (master.equals(a.east()) ? a : a.east()).south();
        place(player, ModBlocks.FISH_TANK_BLOCK, added);
        tick(level, 1);
        blocks = new ArrayList<>(blocks);
        blocks.add(added);
        assertEquals(master, tank(level, added).getMasterPos());
        // Five blocks give 5000, while the 1000 of water stays as it was.
        assertEquals(5000, tank(level, added).getCapacity());
        assertEquals(1000, tank(level, added).getFluidAmount());

        // The master is destroyed with drops on, so any item it dropped would be found by the
        // later checks.
        level.destroyBlock(master, true);
        tick(level, 1);
        List<BlockPos> left = new ArrayList<>(blocks);
        left.remove(master);
        BlockPos heir = tank(level, left.get(0)).getMasterPos();
        assertTrue(left.contains(heir));
        for (BlockPos p : left) assertEquals(heir, tank(level, p).getMasterPos());
        // The four remaining blocks give 4000, and the heir keeps both the water and the gravel.
        assertEquals(4000, tank(level, heir).getCapacity());
        assertEquals(1000, tank(level, heir).getFluidAmount());
        assertTrue(tank(level, heir).getItem(FishTankBlockEntity.FLOORING_SLOT).is(Items.GRAVEL));
        // If the old master was a, its east neighbour no longer has a tank to its west.
        if (master.equals(a)) assertFalse(level.getBlockState(a.east()).getValue(FishTankBlock.WEST));

        // Members go first and drop nothing; the last block drops the tank's items.
        left.remove(heir);
        // The heir is moved to the end of the list so that it is broken last.
        left.add(heir);
        for (BlockPos p : left) {
            // This is checked before each break, so the earlier blocks are shown to drop nothing.
            assertTrue(level.getAllEntities().stream().noneMatch(e -> e instanceof ItemEntity));
            level.destroyBlock(p, true);
            tick(level, 1);
        }
        // After the last block is broken, exactly one item entity exists and it is the gravel.
        assertEquals(List.of(Items.GRAVEL), level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem().getItem()).toList());
    }

    @Test
    void bucketsFillAndDrainLayerByLayerAndTheLevelReadsInTheChosenUnit() {
        ServerLevel level = newLevel();
        ServerPlayer player = newPlayer(level, 0.5, 0, 3.5);
        // A single-column tank two blocks high holds 2000.
        BlockPos bottom = new BlockPos(0, 0, 0), top = bottom.above();
        buildTank(player, bottom, 1, 2, 1);
        FishTankBlockEntity tank = tank(level, bottom);

        // Clicking the top block still fills the whole tank. Only the lower layer shows water,
        // since 1000 fills one block.
        assertEquals(Items.BUCKET, use(player, Items.WATER_BUCKET, top));
        assertEquals(List.of(FluidType.WATER, FluidType.NONE), fluids(level, bottom, top));
        // 1000 of 2000 reads as 50%, as 1.0B in buckets and as 1000mB in millibuckets.
        assertEquals("50%", tank.getFormattedWaterLevel());
        ModConfig.Server.waterDisplayUnit = ModConfig.WaterUnit.BUCKETS;
        assertEquals("1.0B", tank.getFormattedWaterLevel());
        ModConfig.Server.waterDisplayUnit = ModConfig.WaterUnit.MILLIBUCKETS;
        assertEquals("1000mB", tank.getFormattedWaterLevel());

        // Lava is refused while water is in, water once the tank is full; only then is the top layer wet.
        assertEquals(Items.LAVA_BUCKET, use(player, Items.LAVA_BUCKET, bottom));
        use(player, Items.WATER_BUCKET, bottom);
        assertEquals(List.of(FluidType.WATER, FluidType.WATER), fluids(level, bottom, top));
        // A third water bucket would make 3000 against a capacity of 2000, so it is refused.
        assertEquals(Items.WATER_BUCKET, use(player, Items.WATER_BUCKET, bottom));

        // Draining gives back a water bucket and leaves the top layer dry.
        assertEquals(Items.WATER_BUCKET, use(player, Items.BUCKET, bottom));
        assertEquals(List.of(FluidType.WATER, FluidType.NONE), fluids(level, bottom, top));
        use(player, Items.BUCKET, bottom);
        // Once the amount reaches zero the fluid reads as EMPTY, so either fluid can be added
        // again.
        assertEquals(Fluids.EMPTY, tank.getFluid());
        assertEquals(List.of(FluidType.NONE, FluidType.NONE), fluids(level, bottom, top));
        // With less than 1000 in the tank the empty bucket is refused and stays empty.
        assertEquals(Items.BUCKET, use(player, Items.BUCKET, bottom));

        // Drained, the tank takes lava and gives it back as lava.
        use(player, Items.LAVA_BUCKET, bottom);
        assertEquals(List.of(FluidType.TRANSLUCENT_LAVA, FluidType.NONE), fluids(level, bottom, top));
        // Translucent lava drains into a vanilla lava bucket and leaves 0.
        assertEquals(Items.LAVA_BUCKET, use(player, Items.BUCKET, bottom));
        assertEquals(0, tank.getFluidAmount());
    }
}
