/*
 * Exercises the multiblock fish tank from start to finish in a server level: it is built with
 * buildTank, opened with openMenu, and filled by item use, shift-clicks and hoppers. Every block
 * of a tank has its own block entity, yet the members report the same fluid amount, food level and
 * slot contents, and a hopper on any member reaches the same slots. Floor material sets the FLOOR
 * state of the bottom layer at once. Once ticks pass, it also changes the number of decoration
 * slots and menu pages. The tests also cover placing and clearing decorations, feeding and
 * starvation warnings, egg laying, protecting fish, and saving and loading every member.
 */
package net.fentevan.betterfishtanksmod.block.entity;

import static net.fentevan.betterfishtanksmod.ModTestSupport.newLevel;
import static net.fentevan.betterfishtanksmod.ModTestSupport.newPlayer;
import static net.fentevan.betterfishtanksmod.ModTestSupport.tick;
import static net.fentevan.betterfishtanksmod.ModTestSupport.useOn;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.buildTank;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.openMenu;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.shiftClickIn;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.tank;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.use;
import static net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock;
import net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.screen.FishTankMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FishTankBlockEntityTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 0, 0);

    @AfterEach
    void resetSettings() {
        ModTestSupport.resetConfig();
    }

    /**
     * Strips the _fish_egg suffix from the item's registry path and matches one of six class
     * names, so any class of egg counts without listing each item. Paths of other items keep their
     * names and fail the match.
     */
    private static boolean isEgg(ItemStack stack) {
        return List.of("common", "uncommon", "rare", "epic", "legendary", "exotic")
                .contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().replace("_fish_egg", ""));
    }

    /**
     * Places the new entity at exactly the given coordinates, adds it to the level and returns it
     * typed, so tests can read its health, position or flags.
     */
    private static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level, EntitySpawnReason.COMMAND);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Keeps only blocks whose decoration is not NONE, so an empty map means no decoration stands
     * anywhere in the given list.
     */
    private static Map<BlockPos, DecorationType> decorations(ServerLevel level, List<BlockPos> blocks) {
        Map<BlockPos, DecorationType> found = new HashMap<>();
        for (BlockPos p : blocks) if (tank(level, p).getDecorationType() != NONE) found.put(p, tank(level, p).getDecorationType());
        return found;
    }

    /** The decorations a column from base upward would show, one type per block. */
    private static Map<BlockPos, DecorationType> column(BlockPos base, DecorationType... types) {
        Map<BlockPos, DecorationType> expected = new HashMap<>();
        // For a base of (0, 0, 0) and two types, the keys are (0, 0, 0) and (0, 1, 0).
        for (int i = 0; i < types.length; i++) expected.put(base.above(i), types[i]);
        return expected;
    }

    /**
     * Reads the packets the test connection recorded and keeps only action bar texts, in the order
     * sent, so index 0 is the first message and the last entry the newest.
     */
    private static List<Component> actionBar(ServerPlayer player) {
        return player.connection.getSentPackets().stream().filter(p -> p instanceof ClientboundSetActionBarTextPacket)
                .map(p -> ((ClientboundSetActionBarTextPacket) p).text()).toList();
    }

    @Test
    void floorMaterialCoversTheBottomLayerAndEveryTenFloorBlocksAddFiveDecorationSlotsAndAPage() {
        ServerLevel level = newLevel();
        ServerPlayer player = newPlayer(level, 0.5, 0, -2);
        // The second size argument is the height, so this 5 by 2 by 2 tank has ten blocks in its
        // bottom layer. With five slots on each page, ten floor blocks give 5 + 5 = 10 slots on
        // two pages.
        List<BlockPos> blocks = buildTank(player, ORIGIN, 5, 2, 2);
        FishTankMenu menu = openMenu(player, ORIGIN);
        assertEquals(1, menu.getTotalPages());
        // Shift-clicking the powder sets the floor state at once, but only on the blocks at y 0.
        shiftClickIn(player, new ItemStack(Items.MAGENTA_CONCRETE_POWDER));
        for (BlockPos p : blocks) {
            assertEquals(p.getY() == 0 ? FishTankBlock.FloorType.MAGENTA_CONCRETE_POWDER : FishTankBlock.FloorType.NONE,
                    level.getBlockState(p).getValue(FishTankBlock.FLOOR));
        }
        // The slot count changes only after ticks pass; 100 are enough here for it to update.
        tick(level, 100);
        assertEquals(10, menu.getMaxDecoSlots());
        assertEquals(2, menu.getTotalPages());
        // Menu slots 1 to 20 are the decoration slots, five per page, so page 0 shows slots 1 to 5
        // and page 1 shows slots 6 to 10.
        assertTrue(menu.getSlot(5).isActive());
        assertFalse(menu.getSlot(6).isActive());

        // The page a client asks for is clamped to the pages there are; only its slots are active.
        menu.blockEntity.setCurrentPage(7);
        // Page 7 is clamped to 1, the last of the pages 0 and 1.
        assertEquals(1, menu.getCurrentPage());
        assertTrue(menu.getSlot(10).isActive());
        assertFalse(menu.getSlot(5).isActive());
        assertFalse(menu.getSlot(11).isActive());

        // Thirty more floor blocks would give twenty-five slots; twenty is the most.
        blocks.addAll(buildTank(player, ORIGIN.offset(0, 0, 2), 5, 1, 6));
        assertEquals(FishTankBlock.FloorType.MAGENTA_CONCRETE_POWDER, level.getBlockState(ORIGIN.offset(0, 0, 7)).getValue(FishTankBlock.FLOOR));
        tick(level, 100);
        assertEquals(20, menu.getMaxDecoSlots());
        assertEquals(4, menu.getTotalPages());

        // Taking the floor block out by a plain click clears the floor at once; at the next floor
        // check the slots shrink back and the page with them.
        assertTrue(ModTestSupport.take(menu, player, 22).is(Items.MAGENTA_CONCRETE_POWDER));
        for (BlockPos p : blocks) assertEquals(FishTankBlock.FloorType.NONE, level.getBlockState(p).getValue(FishTankBlock.FLOOR));
        tick(level, 100);
        assertEquals(5, menu.getMaxDecoSlots());
        // Five slots fit on one page, so the current page falls from 1 back to 0.
        assertEquals(0, menu.getCurrentPage());
    }

    @Test
    void decorationsArePlacedByTheirKindAndClearedWhenTakenOut() {
        ServerLevel level = newLevel();
        // The player stands west of the tank, facing east; opening the menu below makes that the
        // facing used for towers and caves.
        ServerPlayer player = newPlayer(level, -2, 0, 2);
        player.setYRot(Direction.EAST.toYRot());
        List<BlockPos> blocks = buildTank(player, ORIGIN, 4, 3, 4);
        openMenu(player, ORIGIN); // the opener's facing orients the decorations that have one
        player.closeContainer();

        List<Item> items = List.of(ModItems.DECO_TINY_STONE_STONE, ModItems.DECO_SMALL_STONE_ANDESITE, ModItems.DECO_TOWER_STONE_BRICKS,
                ModItems.DECO_STRUCTURE_CAVE_STONE_AMETHYST, Items.KELP, Items.SEAGRASS, Items.TUBE_CORAL_FAN, Items.SEA_PICKLE);
        for (Item item : items) {
            // Each item is used with two in hand on the block above the origin, and one is
            // consumed. The previous item was taken out at the end of the last pass, so placed
            // holds only this item's blocks.
            useOn(player, new ItemStack(item, 2), ORIGIN.above(), Direction.UP);
            assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
            Map<BlockPos, DecorationType> placed = decorations(level, blocks);
            // The base is the lowest decorated block, then the one furthest north. A column starts
            // there, and a cave's first block sits there with its part to the south.
            BlockPos base = placed.keySet().stream().min(Comparator.comparingInt(BlockPos::getY).thenComparingInt(BlockPos::getZ)).orElseThrow();
            DecorationType type = placed.get(base);
            int n = placed.size();
            // Kelp and seagrass may take one or more blocks, so the expected column follows how
            // many were placed. A coral fan may land on the floor or on a wall, and a pickle with
            // one to four, so their expected type follows what was placed.
            Map<BlockPos, DecorationType> expected = switch (items.indexOf(item)) {
                case 0 -> column(base, TINY_STONE_STONE);
                case 1 -> column(base, SMALL_STONE_ANDESITE);
                case 2 -> column(base, TOWER_STONE_BRICKS, STRUCTURE_TOWER_PART);
                case 3 -> Map.of(base, STRUCTURE_CAVE_STONE_AMETHYST, base.south(), STRUCTURE_CAVE_PART);
                case 4 -> n == 1 ? column(base, KELP) : n == 2 ? column(base, KELP_BOTTOM, KELP_TOP)
                        : column(base, KELP_BOTTOM, KELP_MIDDLE, KELP_TOP);
                case 5 -> n == 1 ? column(base, SEAGRASS) : column(base, SEAGRASS_BOTTOM, SEAGRASS_TOP);
                case 6 -> column(base, type == CORAL_WALL_FAN_TUBE ? CORAL_WALL_FAN_TUBE : CORAL_FAN_TUBE);
                default -> column(base, Set.of(SEA_PICKLE_1, SEA_PICKLE_2, SEA_PICKLE_3, SEA_PICKLE_4).contains(type) ? type : SEA_PICKLE_1);
            };
            assertEquals(expected, placed);
            // Facing follows the opener (east); the cave's second block is to the right of it.
            if (item == ModItems.DECO_TOWER_STONE_BRICKS) assertEquals(Direction.EAST, tank(level, base).getTowerFacing());
            if (type == STRUCTURE_CAVE_STONE_AMETHYST) assertEquals(Direction.EAST, tank(level, base).getCaveFacing());
            if (type == CORAL_WALL_FAN_TUBE) {
                // A wall fan hangs on a side with no tank block behind it.
                assertFalse(level.getBlockState(base.relative(tank(level, base).getBranchFacing())).is(ModBlocks.FISH_TANK_BLOCK));
            } else {
                // Every kind except a wall fan stands on the floor layer at y 0.
                assertEquals(0, base.getY());
            }

            // A plain click on slot 1, the first decoration slot, must lift the item and clear all
            // its blocks at once. That leaves the tank empty for the next item.
            FishTankMenu menu = openMenu(player, ORIGIN);
            menu.clicked(1, 0, ClickType.PICKUP, player);
            assertTrue(menu.getCarried().is(item));
            assertTrue(decorations(level, blocks).isEmpty());
            menu.setCarried(ItemStack.EMPTY);
            player.closeContainer();
        }
    }

    @Test
    void whileTheMenuIsOpenDecorationsFollowTheirSlotsAndAFullTankLeavesTheItemInHand() {
        ServerLevel level = newLevel();
        ServerPlayer player = newPlayer(level, 0.5, 0, -2);
        // A 1 by 2 by 1 tank has a single floor block, at the origin.
        List<BlockPos> blocks = buildTank(player, ORIGIN, 1, 2, 1);
        use(player, ModItems.DECO_TINY_STONE_DIORITE, ORIGIN);
        // The only floor block is taken, so the second stone finds no space.
        use(player, ModItems.DECO_TINY_BRANCH_CHERRY, ORIGIN);
        assertEquals(Map.of(ORIGIN, TINY_STONE_DIORITE), decorations(level, blocks));

        FishTankMenu menu = openMenu(player, ORIGIN);
        // Lifting the diorite stone frees the floor. One tick later the cherry branch, still held
        // in the second slot, is placed.
        menu.clicked(1, 0, ClickType.PICKUP, player);
        menu.setCarried(ItemStack.EMPTY);
        assertTrue(decorations(level, blocks).isEmpty());
        tick(level, 1);
        assertEquals(Map.of(ORIGIN, TINY_BRANCH_CHERRY), decorations(level, blocks));

        // A shift-click empties the slot without removing the decoration; the next tick does.
        menu.clicked(2, 0, ClickType.QUICK_MOVE, player);
        assertTrue(menu.getSlot(2).getItem().isEmpty());
        tick(level, 1);
        assertTrue(decorations(level, blocks).isEmpty());

        // With all twenty slots taken, a decoration stays in the hand and the menu opens.
        player.closeContainer();
        // Twenty uses fill every decoration slot, although only one decoration can stand. use
        // returns the item still held, so the twenty-first returns the branch itself.
        for (int i = 0; i < 20; i++) use(player, ModItems.DECO_TINY_BRANCH_OAK, ORIGIN);
        assertEquals(ModItems.DECO_TINY_BRANCH_OAK, use(player, ModItems.DECO_TINY_BRANCH_OAK, ORIGIN));
        assertTrue(player.containerMenu instanceof FishTankMenu);
    }

    @Test
    void fishEatAndAHungryTankHurtsAFishAndWarnsAPlayerUntilFoodIsBack() {
        ServerLevel level = newLevel();
        ServerPlayer near = newPlayer(level, 0.5, 0, -2);
        ServerPlayer far = newPlayer(level, 0.5, 0, -9);
        // The one who opened the tank has left: the warning goes to the nearest player instead.
        ServerPlayer gone = new ServerPlayer(level.getServer(), level);
        buildTank(near, ORIGIN, 1, 1, 1);
        // One water bucket fills this single-block tank.
        use(near, Items.WATER_BUCKET, ORIGIN);
        Cod cod = spawn(level, EntityType.COD, 0.5, 0.2, 0.5);
        openMenu(gone, ORIGIN);
        gone.closeContainer();

        int ticks = 0;
        while (cod.getHealth() == cod.getMaxHealth() && ticks++ < 1300) tick(level, 1);
        assertTrue(cod.getHealth() < cod.getMaxHealth());
        // The near player at z -2 gets the bold warning, and the far one at z -9 gets none.
        Component warning = actionBar(near).get(0);
        assertEquals("Your fish are starving!", warning.getString());
        assertTrue(warning.getStyle().isBold());
        assertTrue(actionBar(far).isEmpty());

        // Once a player who is here opens the tank, the warning follows them.
        FishTankMenu menu = openMenu(far, ORIGIN);
        // Once far has opened the tank, one warning reaches them within 20 ticks.
        tick(level, 20);
        assertEquals(1, actionBar(far).size());

        // A container on its last use fills the tank and is left as an empty glass container.
        ItemStack worn = new ItemStack(ModItems.FOOD_FLAKES_CONTAINER);
        // Damage one below the maximum leaves one use. The shift-click spends it, sets the food
        // level to 1000 and leaves an empty FOOD_CONTAINER in slot 0.
        worn.setDamageValue(worn.getMaxDamage() - 1);
        shiftClickIn(far, worn);
        assertTrue(menu.getSlot(0).getItem().is(ModItems.FOOD_CONTAINER));
        assertEquals(1000, menu.blockEntity.getFoodLevel());
        tick(level, 1);
        // Once food is back, an empty action bar text is sent, which clears the warning.
        assertEquals("", actionBar(far).get(actionBar(far).size() - 1).getString());

        // One fish eats 20 a day: one unit about every 1200 ticks.
        tick(level, 1300);
        // 1300 ticks use one unit, taking the food level from 1000 to 999. The cod ends exactly
        // one point below full, so it took one point of damage in all.
        assertEquals(999, menu.blockEntity.getFoodLevel());
        assertEquals(cod.getMaxHealth() - 1, cod.getHealth());
    }

    @Test
    void eggsAreLaidByFedFishAndHoppersFeedFromAboveAndTakeEggsFromBelow() {
        ServerLevel level = newLevel();
        ServerPlayer player = newPlayer(level, 0.5, 0, -2);
        // Two blocks stacked: top is the block above the origin and bottom the origin block.
        buildTank(player, ORIGIN, 1, 2, 1);
        use(player, Items.WATER_BUCKET, ORIGIN);
        // Fifty cod share one block of water, and the cycle length of 12000 / 50 = 240 ticks shows
        // it is divided by the fish count.
        for (int i = 0; i < 50; i++) spawn(level, EntityType.COD, 0.5, 0.2, 0.5);
        FishTankMenu menu = openMenu(player, ORIGIN);
        assertEquals(50, menu.getFishCount());
        FishTankBlockEntity top = tank(level, ORIGIN.above()), bottom = tank(level, ORIGIN);

        // No food, no eggs: neither with food required nor without it while the food slot is empty.
        tick(level, 5);
        ModConfig.Server.REQUIRE_FOOD = false;
        tick(level, 5);
        // The setting is restored before the check, so the rest of the test runs with food
        // required.
        ModConfig.Server.REQUIRE_FOOD = true;
        assertFalse(menu.isBrewing());

        // A hopper above may only put food into the food slot.
        assertArrayEquals(new int[]{0}, top.getSlotsForFace(Direction.UP));
        assertFalse(top.canPlaceItemThroughFace(0, new ItemStack(Items.SAND), Direction.UP));
        assertFalse(top.canPlaceItemThroughFace(0, new ItemStack(Items.DRIED_KELP), Direction.DOWN));
        assertTrue(top.canPlaceItemThroughFace(0, new ItemStack(ModItems.FOOD_DRIEDKELP_CONTAINER), Direction.UP));
        // Set on the top member, the item shows in the origin's menu with damage 1, so one use was
        // spent as it went in.
        top.setItem(0, new ItemStack(ModItems.FOOD_DRIEDKELP_CONTAINER));
        assertEquals(1, menu.getSlot(0).getItem().getDamageValue());

        // Fed fish run a cycle of 12000 / 50 ticks that ends with an egg in slot 21.
        tick(level, 1);
        assertTrue(menu.isBrewing());
        tick(level, 12000 / 50 - 1);
        ItemStack egg = menu.getSlot(21).getItem();
        assertTrue(isEgg(egg));
        // Damage is still 1, so with food required the cycle did not take another use from the
        // container.
        assertEquals(1, menu.getSlot(0).getItem().getDamageValue());

        // Each cycle that starts on the filled egg slot ends with one more egg of its kind.
        for (int cycle = 2; cycle <= 10; cycle++) {
            while (!menu.isBrewing()) tick(level, 1);
            tick(level, 12000 / 50 - 1);
            // egg is the live stack in slot 21, so its count grows in place from 2 up to 10.
            assertEquals(cycle, egg.getCount());
        }

        // A hopper below may only take the egg.
        assertArrayEquals(new int[]{21}, bottom.getSlotsForFace(Direction.DOWN));
        // Taking the egg is refused through the top face and allowed through the bottom. Removing
        // 10 takes the whole stack and leaves slot 21 empty.
        assertFalse(bottom.canTakeItemThroughFace(21, egg, Direction.UP));
        assertTrue(bottom.canTakeItemThroughFace(21, egg, Direction.DOWN));
        assertTrue(isEgg(bottom.removeItem(21, 10)));
        assertTrue(menu.getSlot(21).getItem().isEmpty());

        // Without food required, the food slot is used as the next cycle starts.
        ModConfig.Server.REQUIRE_FOOD = false;
        tick(level, 1);
        assertTrue(menu.isBrewing());
        // Damage goes from 1 to 2: without the requirement, starting a cycle spends a container
        // use.
        assertEquals(2, menu.getSlot(0).getItem().getDamageValue());
    }

    @Test
    void fishInTheTankAreProtectedKeptPersistentHeldUnderTheSurfaceAndTurtlesStayInside() {
        ServerLevel level = newLevel();
        ServerPlayer player = newPlayer(level, 0.5, 0, -2);
        buildTank(player, ORIGIN, 2, 2, 2);
        use(player, Items.WATER_BUCKET, ORIGIN);
        use(player, Items.WATER_BUCKET, ORIGIN);
        Cod low = spawn(level, EntityType.COD, 0.5, 0.2, 0.5);
        // high starts above the water surface, and the turtle starts in the middle of the tank.
        Cod high = spawn(level, EntityType.COD, 1.5, 1.6, 1.5);
        Turtle turtle = spawn(level, EntityType.TURTLE, 1.0, 0.5, 1.0);
        tick(level, 1);
        // One tick in water is enough for the low cod to become invulnerable and persistent.
        assertTrue(low.isInvulnerable());
        assertTrue(low.isPersistenceRequired());
        // Half full: the surface is at y 0.5, so a fish at 1.6 is put back at 0.3 and pushed down.
        assertEquals(0.3, high.getY(), 1e-9);
        assertTrue(high.getDeltaMovement().y <= -0.1);

        AABB inside = new AABB(0, 0, 0, 2, 2, 2);
        // Every 50 ticks the turtle is sent toward (20, 0, 20), far outside. It must stay inside
        // the 2 by 2 by 2 box on each of the 200 ticks.
        for (int i = 0; i < 200; i++) {
            if (i % 50 == 0) turtle.getNavigation().moveTo(20, 0, 20, 1.0);
            tick(level, 1);
            assertTrue(inside.contains(turtle.getX(), turtle.getY(), turtle.getZ()));
        }
        // Its home is set to (1, 1, 1), a block inside the tank.
        assertEquals(new BlockPos(1, 1, 1), turtle.getHomePos());

        // Drained, the fish lose their protection; in lava only fire-immune ones have it.
        use(player, Items.BUCKET, ORIGIN);
        use(player, Items.BUCKET, ORIGIN);
        tick(level, 1);
        assertFalse(low.isInvulnerable());
        // Naming strider in the catchable list makes the tank treat striders as fish.
        ModConfig.Server.CUSTOM_CATCHABLE_ENTITIES_BY_NAME = List.of("strider");
        Mob strider = spawn(level, EntityType.STRIDER, 0.5, 0.2, 1.5);
        // In lava the fire-immune strider is protected and the cod is not.
        use(player, Items.LAVA_BUCKET, ORIGIN);
        tick(level, 1);
        assertTrue(strider.isInvulnerable());
        assertFalse(low.isInvulnerable());
    }

    @Test
    void saveAndLoadKeepTheMastersAndTheMembersData() {
        ServerLevel level = newLevel();
        ServerPlayer player = newPlayer(level, 0.5, 0, -2);
        // Two blocks side by side hold 2000, so one bucket fills half, 1000, and the two stones
        // each take their own floor block.
        List<BlockPos> blocks = buildTank(player, ORIGIN, 2, 1, 1);
        use(player, Items.WATER_BUCKET, ORIGIN);
        use(player, ModItems.DECO_TINY_STONE_CALCITE, ORIGIN);
        use(player, ModItems.DECO_TINY_STONE_TUFF, ORIGIN);
        openMenu(player, ORIGIN);
        // One dried kelp is used up, as the count of 2 and the food level of 1000 checked below
        // show.
        shiftClickIn(player, new ItemStack(Items.DRIED_KELP, 3));
        shiftClickIn(player, new ItemStack(Items.RED_SAND));
        player.closeContainer();
        BlockPos master = tank(level, ORIGIN).getMasterPos();
        Map<BlockPos, DecorationType> decorated = decorations(level, blocks);

        ServerLevel loaded = newLevel();
        // The second level gets the same block states, set with no update flags. Each member then
        // loads the tag its original counterpart saved.
        for (BlockPos p : blocks) {
            loaded.setBlock(p, level.getBlockState(p), 0);
            tank(loaded, p).loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, loaded.registryAccess(),
                    tank(level, p).saveWithoutMetadata(level.registryAccess())));
        }
        for (BlockPos p : blocks) {
            FishTankBlockEntity t = tank(loaded, p);
            // Every member, not only the master, reports the same master position and the same
            // shared values.
            assertEquals(master, t.getMasterPos());
            assertEquals(1000, t.getFluidAmount());
            assertEquals(2000, t.getCapacity());
            assertEquals(1000, t.getFoodLevel());
            assertEquals(2, t.getItem(FishTankBlockEntity.FOOD_SLOT).getCount());
            assertTrue(t.getItem(FishTankBlockEntity.FLOORING_SLOT).is(Items.RED_SAND));
        }
        assertEquals(decorated, decorations(loaded, blocks));

        // The loaded tank still knows where each decoration stands.
        ServerPlayer other = newPlayer(loaded, 0.5, 0, -2);
        FishTankMenu menu = openMenu(other, ORIGIN);
        // Lifting the items in slots 1 and 2 in turn clears both blocks. The loaded tank therefore
        // kept each decoration's position, not just its type.
        menu.clicked(1, 0, ClickType.PICKUP, other);
        menu.setCarried(ItemStack.EMPTY);
        menu.clicked(2, 0, ClickType.PICKUP, other);
        assertTrue(decorations(loaded, blocks).isEmpty());
    }
}
