/*
 * Checks the aquarist table menu, which each test opens fresh by placing a table at (0, 1, 0) and
 * using an empty hand on its top face. The tests use these menu slots: food ingredient 0, food
 * container 1, egg 3, deco input 5 and deco output 6. After those come the player's inventory at 7
 * to 33 and the hotbar at 34 to 42. clickMenuButton picks a deco recipe by index among the recipes
 * for the current input, and the output slot follows that choice after a level tick. The tests
 * cover the recipe choice and how it is cleared, which items each slot accepts, and where
 * shift-clicks send stacks in each mode.
 */
package net.fentevan.betterfishtanksmod.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AquaristTableMenuTest {
    private final BlockPos pos = new BlockPos(0, 1, 0);
    private ServerLevel level;
    private ServerPlayer player;
    private AquaristTableMenu menu;

    @BeforeEach
    void openTable() {
        level = ModTestSupport.newLevel();
        player = ModTestSupport.newPlayer(level, 0.5, 1, 2.5);
        ModTestSupport.place(player, ModBlocks.AQUARIST_TABLE, pos);
        ModTestSupport.useOn(player, ItemStack.EMPTY, pos, Direction.UP);
        // Using the table opens the menu as the player's current container.
        menu = (AquaristTableMenu) player.containerMenu;
    }

    private Item shown(int slot) {
        return menu.getSlot(slot).getItem().getItem();
    }

    @Test
    void decoChoiceShowsOutputTakingUsesOneStoneAndDeselectingOrEmptyingClearsIt() {
        // Three stones go in the deco input, and button 1 picks the second stone recipe, the
        // diamond cave.
        ModTestSupport.put(menu, player, 5, new ItemStack(Items.STONE, 3));
        assertTrue(menu.clickMenuButton(player, 1));
        assertEquals(ModItems.DECO_STRUCTURE_CAVE_STONE_DIAMOND, shown(6));

        // Taking the output uses one stone: 3 becomes 2.
        assertTrue(ModTestSupport.take(menu, player, 6).is(ModItems.DECO_STRUCTURE_CAVE_STONE_DIAMOND));
        assertEquals(2, menu.getSlot(5).getItem().getCount());
        // The choice is kept, so after a tick the output shows again while stone remains.
        ModTestSupport.tick(level, 1);
        assertEquals(ModItems.DECO_STRUCTURE_CAVE_STONE_DIAMOND, shown(6));

        // The screen sends -1 when the chosen recipe is clicked again.
        assertTrue(menu.clickMenuButton(player, -1));
        // The cleared choice only empties the output slot after a tick.
        ModTestSupport.tick(level, 1);
        assertTrue(menu.getSlot(6).getItem().isEmpty());
        assertEquals(-1, menu.getSelectedRecipeIndex());

        // The index counts within the stone recipes only: after five caves come the tiny and the
        // small stone; an index past them chooses nothing.
        assertTrue(menu.clickMenuButton(player, 6));
        assertEquals(ModItems.DECO_SMALL_STONE_STONE, shown(6));
        // Button 7 is rejected and leaves the previous choice, 6, in place.
        assertFalse(menu.clickMenuButton(player, 7));
        assertEquals(6, menu.getSelectedRecipeIndex());

        // Emptying the input clears the choice, so a new input shows nothing until one is chosen.
        assertEquals(2, ModTestSupport.take(menu, player, 5).getCount());
        assertEquals(-1, menu.getSelectedRecipeIndex());
        ModTestSupport.tick(level, 1);
        assertTrue(menu.getSlot(6).getItem().isEmpty());
        ModTestSupport.put(menu, player, 5, new ItemStack(Items.GRANITE));
        ModTestSupport.tick(level, 1);
        assertTrue(menu.getSlot(6).getItem().isEmpty());
    }

    @Test
    void closingTheMenuClearsTheChoice() {
        ModTestSupport.put(menu, player, 5, new ItemStack(Items.GRANITE, 2));
        // Button 0 with granite picks the granite amethyst cave.
        menu.clickMenuButton(player, 0);
        assertEquals(ModItems.DECO_STRUCTURE_CAVE_GRANITE_AMETHYST, shown(6));
        player.closeContainer();
        ModTestSupport.tick(level, 1);
        // After closing, the block entity's output slot is empty, while the two granite stay in
        // the table's input.
        assertTrue(menu.blockEntity.getItem(6).isEmpty());
        assertEquals(2, menu.blockEntity.getItem(5).getCount());
    }

    @Test
    void slotsTakeOnlyTheirItemsAndButtonsWorkOnlyInDecoMode() {
        // Dried kelp is refused by the deco input, and stone is refused by the output slot.
        ModTestSupport.put(menu, player, 5, new ItemStack(Items.DRIED_KELP));
        assertTrue(menu.getSlot(5).getItem().isEmpty());
        ModTestSupport.put(menu, player, 6, new ItemStack(Items.STONE));
        assertTrue(menu.getSlot(6).getItem().isEmpty());

        menu.blockEntity.setGuiType(GuiType.FOOD);
        ModTestSupport.put(menu, player, 0, new ItemStack(ModItems.FOOD_CONTAINER));
        ModTestSupport.put(menu, player, 1, new ItemStack(Items.DRIED_KELP));
        // In food mode, slot 0 refuses the container and slot 1 refuses the kelp, because slot 0
        // takes the ingredient and slot 1 the container.
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertTrue(menu.getSlot(1).getItem().isEmpty());
        ModTestSupport.put(menu, player, 5, new ItemStack(Items.STONE));
        // Buttons are refused outside deco mode, and no recipe becomes selected.
        assertFalse(menu.clickMenuButton(player, 0));
        assertEquals(-1, menu.getSelectedRecipeIndex());
    }

    @Test
    void shiftClickRoutesByMode() {
        player.getInventory().setItem(9, new ItemStack(Items.DRIED_KELP, 4));
        player.getInventory().setItem(10, new ItemStack(ModItems.FOOD_CONTAINER, 2));
        player.getInventory().setItem(11, new ItemStack(ModItems.RARE_FISH_EGG, 3));
        player.getInventory().setItem(12, new ItemStack(Items.STONE, 5));
        // Menu slots 7-33 show inventory slots 9-35, slots 34-42 the hotbar.
        menu.clicked(10, 0, ClickType.QUICK_MOVE, player);
        assertEquals(5, menu.getSlot(5).getItem().getCount());
        // Deco mode has no slot for kelp, so it moves from the inventory to the first hotbar slot,
        // 34.
        menu.clicked(7, 0, ClickType.QUICK_MOVE, player);
        assertEquals(Items.DRIED_KELP, shown(34));

        menu.blockEntity.setGuiType(GuiType.FOOD);
        menu.clicked(34, 0, ClickType.QUICK_MOVE, player);
        menu.clicked(8, 0, ClickType.QUICK_MOVE, player);
        // The kelp goes to the ingredient slot and the containers to the container slot, while the
        // eggs have no slot in food mode and fall into hotbar slot 34, which was emptied just
        // before.
        menu.clicked(9, 0, ClickType.QUICK_MOVE, player);
        assertEquals(4, menu.getSlot(0).getItem().getCount());
        assertEquals(2, menu.getSlot(1).getItem().getCount());
        assertEquals(ModItems.RARE_FISH_EGG, shown(34));

        menu.blockEntity.setGuiType(GuiType.EGG);
        // In egg mode, the eggs move into slot 3.
        menu.clicked(34, 0, ClickType.QUICK_MOVE, player);
        assertEquals(3, menu.getSlot(3).getItem().getCount());

        // Shift-clicking the deco output pays one input, like taking it.
        menu.blockEntity.setGuiType(GuiType.DECO);
        menu.clickMenuButton(player, 2);
        menu.clicked(6, 0, ClickType.QUICK_MOVE, player);
        assertEquals(ModItems.DECO_STRUCTURE_CAVE_STONE_EMERALD, shown(42));
        // The shift-clicked emerald cave lands in menu slot 42, and the input drops from 5 stone
        // to 4.
        assertEquals(4, menu.getSlot(5).getItem().getCount());
    }
}
