/*
 * Drives an aquarist table through a real server level and player to check its food, egg and deco
 * modes. In food mode an input item plus an empty container become a filled container after 300
 * ticks; in egg mode one fish egg becomes a loot stack after 2400 ticks; in deco mode a chosen
 * recipe shows a preview item for the material put in. Before each test, openTable places the
 * table and uses it with an empty hand, so the player's open menu is the table's menu. Items go in
 * and out through that menu with ModTestSupport, while results are read straight from the table's
 * slots. Time moves only when a test calls tick, so each tick count is an exact boundary check.
 */
package net.fentevan.betterfishtanksmod.block.entity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.loot.FishClassLootManager;
import net.fentevan.betterfishtanksmod.screen.AquaristTableMenu;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AquaristTableBlockEntityTest {
    /**
     * The player is placed at (0.5, 1, 2.5), two blocks south of this position, close enough to
     * use the table.
     */
    private final BlockPos pos = new BlockPos(0, 1, 0);
    private ServerLevel level;
    private ServerPlayer player;
    private AquaristTableBlockEntity table;
    private AquaristTableMenu menu;

    /**
     * Runs before every test, so each one starts with a fresh level, a fresh table and its menu
     * already open. The cast below holds only because using the table opens an AquaristTableMenu.
     */
    @BeforeEach
    void openTable() {
        level = ModTestSupport.newLevel();
        player = ModTestSupport.newPlayer(level, 0.5, 1, 2.5);
        table = placeTable(pos);
        ModTestSupport.useOn(player, ItemStack.EMPTY, pos, Direction.UP);
        menu = (AquaristTableMenu) player.containerMenu;
    }

    /**
     * Places the block through the player rather than setting it directly, so the table gets its
     * block entity as in play. reload also uses this to make second tables at other positions.
     */
    private AquaristTableBlockEntity placeTable(BlockPos at) {
        ModTestSupport.place(player, ModBlocks.AQUARIST_TABLE, at);
        return (AquaristTableBlockEntity) level.getBlockEntity(at);
    }

    @Test
    void foodAndContainerGiveTheFilledContainerAfter300Ticks() {
        // In food mode slots 0 and 1 are the inputs and slot 2 the output, as the hopper test
        // confirms.
        table.setGuiType(GuiType.FOOD);
        ModTestSupport.put(menu, player, 0, new ItemStack(Items.DRIED_KELP, 2));
        // Twenty ticks with food but no container leave the progress at zero: nothing starts until
        // both inputs are present.
        ModTestSupport.tick(level, 20);
        assertEquals(0, menu.getScaledProgress());

        ModTestSupport.put(menu, player, 1, new ItemStack(ModItems.FOOD_CONTAINER, 2));
        // One tick short of 300 the output is still empty. The 300th tick fills it and uses one of
        // each input, taking both counts from 2 to 1.
        ModTestSupport.tick(level, 299);
        assertTrue(table.getItem(2).isEmpty());
        ModTestSupport.tick(level, 1);
        assertTrue(table.getItem(2).is(ModItems.FOOD_DRIEDKELP_CONTAINER));
        assertEquals(1, table.getItem(0).getCount());
        assertEquals(1, table.getItem(1).getCount());

        // A filled container stacks to one, so the next cannot come out until it is taken.
        ModTestSupport.tick(level, 300);
        // The kelp count is still 1 after another full 300 ticks, so no second craft ran while the
        // output was occupied.
        assertEquals(1, table.getItem(0).getCount());
        assertTrue(ModTestSupport.take(menu, player, 2).is(ModItems.FOOD_DRIEDKELP_CONTAINER));
        // Taking the last container leaves slot 1 empty, so with kelp still present nothing more
        // is made and progress reads zero.
        ModTestSupport.take(menu, player, 1);
        ModTestSupport.tick(level, 300);
        assertTrue(table.getItem(2).isEmpty());
        assertEquals(0, menu.getScaledProgress());
    }

    @Test
    void eggGivesOneLootStackOfItsClassAfter2400Ticks() {
        // The fish tables built at server start hold each fish item in its class.
        assertEquals(Map.of("common", List.of(Items.TROPICAL_FISH), "uncommon", List.of(Items.COD, Items.PUFFERFISH),
                "rare", List.of(Items.SALMON)), FishClassLootManager.getDynamicFishLootTables());
        // In egg mode slot 3 holds the eggs and slot 4 receives the loot.
        table.setGuiType(GuiType.EGG);
        ModTestSupport.put(menu, player, 3, new ItemStack(ModItems.COMMON_FISH_EGG, 64));
        // 2399 ticks leave the output empty. Tick 2400 gives the loot and uses one egg, so 64
        // becomes 63.
        ModTestSupport.tick(level, 2399);
        assertTrue(table.getItem(4).isEmpty());
        ModTestSupport.tick(level, 1);
        assertEquals(63, table.getItem(3).getCount());

        // Common eggs give the common fish (tropical fish) or one of the common drops; the fish
        // comes only from the fish table built at server start.
        Set<Item> common = Set.of(Items.TROPICAL_FISH, Items.BONE_MEAL, Items.STRING);
        boolean fish = false;
        // Loot is random. The loop keeps taking each result, so the output never blocks, and waits
        // another 2400 ticks until a tropical fish appears or the eggs run out. Every drop on the
        // way must come from the common set.
        while (!fish && !table.getItem(3).isEmpty()) {
            ItemStack loot = ModTestSupport.take(menu, player, 4);
            assertTrue(common.contains(loot.getItem()), loot.toString());
            fish = loot.is(Items.TROPICAL_FISH);
            ModTestSupport.tick(level, 2400);
        }
        assertTrue(fish);
    }

    @Test
    void eggOutputThatCannotTakeTheLootKeepsTheEgg() {
        table.setGuiType(GuiType.EGG);
        ModTestSupport.put(menu, player, 3, new ItemStack(ModItems.COMMON_FISH_EGG, 2));
        // A full stack of 64 string leaves no room for a common drop such as string. After 2400
        // ticks the eggs are untouched and progress reads zero.
        table.setItem(4, new ItemStack(Items.STRING, 64));
        ModTestSupport.tick(level, 2400);
        assertEquals(2, table.getItem(3).getCount());
        assertEquals(64, table.getItem(4).getCount());
        assertEquals(0, menu.getScaledProgress());

        // Loot that does not stack onto what the output holds leaves the egg too.
        table.setItem(4, new ItemStack(Items.STONE));
        // A single stone has room to spare, but no common drop stacks onto it, so both counts stay
        // as they were.
        ModTestSupport.tick(level, 2400);
        assertEquals(2, table.getItem(3).getCount());
        assertEquals(1, table.getItem(4).getCount());
    }

    @Test
    void breakingTheTableDropsItsSlotsButNotTheDecoPreview() {
        // Slot 5 takes the deco material and menu button 2 picks a recipe. One tick later slot 6
        // holds the preview item.
        ModTestSupport.put(menu, player, 5, new ItemStack(Items.DEEPSLATE, 3));
        menu.clickMenuButton(player, 2);
        ModTestSupport.tick(level, 1);
        assertTrue(table.getItem(6).is(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_EMERALD));
        // Destroying with drops enabled must spawn only the deepslate item entity. The slot 6
        // preview is not part of what the table drops.
        level.destroyBlock(pos, true);
        assertEquals(List.of(Items.DEEPSLATE), level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem().getItem()).toList());
    }

    @Test
    void switchingModeResetsProgressAndChoice() {
        // A deco input and a recipe choice are set first, so the later switch back to deco can
        // show that both the choice and the preview were cleared.
        ModTestSupport.put(menu, player, 5, new ItemStack(Items.STONE, 2));
        menu.clickMenuButton(player, 3);
        table.setGuiType(GuiType.FOOD);
        ModTestSupport.put(menu, player, 0, new ItemStack(Items.COOKED_SALMON));
        ModTestSupport.put(menu, player, 1, new ItemStack(ModItems.FOOD_CONTAINER));
        ModTestSupport.tick(level, 299);
        // The switch happens at 299 of 300 ticks. Since the next 299 ticks still give nothing, the
        // earlier progress was discarded and the craft restarts from zero, ending on tick 300 with
        // the flakes container that cooked salmon makes.
        table.setGuiType(GuiType.EGG);
        table.setGuiType(GuiType.FOOD);
        ModTestSupport.tick(level, 299);
        assertTrue(table.getItem(2).isEmpty());
        ModTestSupport.tick(level, 1);
        assertTrue(table.getItem(2).is(ModItems.FOOD_FLAKES_CONTAINER));

        table.setGuiType(GuiType.DECO);
        ModTestSupport.tick(level, 1);
        // -1 is the menu's value for no chosen recipe.
        assertEquals(-1, menu.getSelectedRecipeIndex());
        assertTrue(table.getItem(6).isEmpty());
    }

    @Test
    void hoppersReachOnlyTheCurrentModesSlots() {
        ItemStack kelp = new ItemStack(Items.DRIED_KELP);
        // Before any mode is set, no face exposes slots, and placing and taking are both refused.
        for (Direction side : Direction.values()) assertArrayEquals(new int[0], table.getSlotsForFace(side));
        assertFalse(table.canPlaceItemThroughFace(5, new ItemStack(Items.STONE), Direction.UP));
        assertFalse(table.canTakeItemThroughFace(6, new ItemStack(Items.STONE), Direction.DOWN));

        table.setGuiType(GuiType.FOOD);
        // In food mode the top reaches only the inputs 0 and 1, the bottom only output 2, and the
        // sides nothing. Each input accepts only its own kind: kelp into 0 and a container into 1.
        assertArrayEquals(new int[]{0, 1}, table.getSlotsForFace(Direction.UP));
        assertArrayEquals(new int[]{2}, table.getSlotsForFace(Direction.DOWN));
        assertArrayEquals(new int[0], table.getSlotsForFace(Direction.NORTH));
        assertTrue(table.canPlaceItemThroughFace(0, kelp, Direction.UP));
        assertFalse(table.canPlaceItemThroughFace(0, kelp, Direction.EAST));
        assertFalse(table.canPlaceItemThroughFace(1, kelp, Direction.UP));
        assertTrue(table.canPlaceItemThroughFace(1, new ItemStack(ModItems.FOOD_CONTAINER), Direction.UP));
        // Taking from the output is allowed even when the stack argument is empty; taking from an
        // input through the bottom is refused.
        assertTrue(table.canTakeItemThroughFace(2, ItemStack.EMPTY, Direction.DOWN));
        assertFalse(table.canTakeItemThroughFace(0, kelp, Direction.DOWN));

        table.setGuiType(GuiType.EGG);
        // Egg mode moves the top to slot 3 and the bottom to slot 4. Slot 3 accepts any egg class
        // but refuses food, and the food slots are closed to hoppers.
        assertArrayEquals(new int[]{3}, table.getSlotsForFace(Direction.UP));
        assertArrayEquals(new int[]{4}, table.getSlotsForFace(Direction.DOWN));
        assertTrue(table.canPlaceItemThroughFace(3, new ItemStack(ModItems.LEGENDARY_FISH_EGG), Direction.UP));
        assertFalse(table.canPlaceItemThroughFace(3, kelp, Direction.UP));
        assertFalse(table.canPlaceItemThroughFace(0, kelp, Direction.UP));
        assertTrue(table.canTakeItemThroughFace(4, ItemStack.EMPTY, Direction.DOWN));
        assertFalse(table.canTakeItemThroughFace(2, ItemStack.EMPTY, Direction.DOWN));
    }

    /**
     * Loads a saved tag into a second table at another position, so the original keeps its own
     * state and ticks on beside the copy.
     */
    private AquaristTableBlockEntity reload(CompoundTag saved, BlockPos at) {
        AquaristTableBlockEntity loaded = placeTable(at);
        loaded.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), saved));
        return loaded;
    }

    @Test
    void saveAndLoadKeepSlotsModeChoiceAndProgress() {
        ModTestSupport.put(menu, player, 5, new ItemStack(Items.DEEPSLATE, 3));
        menu.clickMenuButton(player, 2);
        AquaristTableBlockEntity deco = reload(table.saveWithoutMetadata(level.registryAccess()), new BlockPos(4, 1, 0));
        // One tick is given after reloading, before the copy's slot 6 is checked.
        ModTestSupport.tick(level, 1);
        assertEquals(GuiType.DECO, deco.getGuiType());
        assertEquals(3, deco.getItem(5).getCount());
        assertTrue(deco.getItem(6).is(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_EMERALD));

        table.setGuiType(GuiType.FOOD);
        ModTestSupport.put(menu, player, 0, new ItemStack(ModItems.PELLET_MIX, 5));
        ModTestSupport.put(menu, player, 1, new ItemStack(ModItems.FOOD_CONTAINER));
        // 100 ticks of progress are saved, so the copy needs only 200 more. 199 leave the output
        // empty, and the 200th gives the pellets container and takes the pellet mix from 5 to 4.
        ModTestSupport.tick(level, 100);
        AquaristTableBlockEntity food = reload(table.saveWithoutMetadata(level.registryAccess()), new BlockPos(8, 1, 0));
        assertEquals(GuiType.FOOD, food.getGuiType());
        ModTestSupport.tick(level, 199);
        assertTrue(food.getItem(2).isEmpty());
        ModTestSupport.tick(level, 1);
        assertTrue(food.getItem(2).is(ModItems.FOOD_PELLETS_CONTAINER));
        assertEquals(4, food.getItem(0).getCount());
    }
}
