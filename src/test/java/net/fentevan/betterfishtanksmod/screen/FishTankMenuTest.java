/*
 * Checks where FishTankMenu sends shift-clicked items, and which items its tank slots refuse, on a
 * tank built with FishTankBlockTest's helpers. Stacks go in through shiftClickIn or carried-stack
 * pickup clicks, and the test then reads tank slots 0 to 22 and the player's inventory back, so
 * each step depends on the slots the steps before it filled or cleared.
 */
package net.fentevan.betterfishtanksmod.screen;

import static net.fentevan.betterfishtanksmod.ModTestSupport.newLevel;
import static net.fentevan.betterfishtanksmod.ModTestSupport.newPlayer;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.buildTank;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.openMenu;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.shiftClickIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentevan.betterfishtanksmod.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class FishTankMenuTest {
    @Test
    void shiftClickSendsFoodFloorAndDecorationsToTheirSlots() {
        ServerLevel level = newLevel();
        ServerPlayer player = newPlayer(level, 0.5, 0, 3.5);
        BlockPos pos = new BlockPos(0, 0, 0);
        buildTank(player, pos, 2, 1, 1);
        FishTankMenu menu = openMenu(player, pos.east());
        // The menu holds 23 tank slots, 0 to 22, followed by 36 player inventory slots.
        assertEquals(23 + 36, menu.slots.size());

        shiftClickIn(player, new ItemStack(ModItems.FOOD_PELLETS_CONTAINER));
        // Slot 0 takes the food container.
        assertTrue(menu.getSlot(0).getItem().is(ModItems.FOOD_PELLETS_CONTAINER));
        // A whole stack of floor material: one goes in, the rest moves on to the hotbar.
        shiftClickIn(player, new ItemStack(Items.SAND, 64));
        // Slot 22 takes one item at a time, so a stack of 64 leaves one there.
        assertEquals(1, menu.getSlot(22).getItem().getCount());
        assertEquals(63, player.getInventory().getItem(0).getCount());
        assertTrue(player.getInventory().getItem(9).isEmpty());
        // Hotbar slot 0 is cleared so that later leftovers show up there.
        player.getInventory().setItem(0, ItemStack.EMPTY);
        shiftClickIn(player, new ItemStack(ModItems.DECO_TINY_STONE_TUFF));
        shiftClickIn(player, new ItemStack(ModItems.DECO_TINY_BRANCH_OAK));
        // The two decorations fill the deco slots in order, starting at slot 1.
        assertTrue(menu.getSlot(1).getItem().is(ModItems.DECO_TINY_STONE_TUFF));
        assertTrue(menu.getSlot(2).getItem().is(ModItems.DECO_TINY_BRANCH_OAK));

        // Anything else moves between the main inventory and the hotbar.
        shiftClickIn(player, new ItemStack(Items.STONE, 3));
        assertTrue(player.getInventory().getItem(0).is(Items.STONE));
        // Menu slot 50 holds the stone from hotbar slot 0, since 23 tank slots and 27 main
        // inventory slots come before it; quick-moving it sends the stone to inventory slot 9.
        menu.clicked(50, 0, ClickType.QUICK_MOVE, player);
        assertTrue(player.getInventory().getItem(9).is(Items.STONE));

        // The egg slot takes nothing in; food is refused by the deco slots.
        menu.setCarried(new ItemStack(ModItems.COMMON_FISH_EGG));
        menu.clicked(21, 0, ClickType.PICKUP, player);
        menu.setCarried(new ItemStack(Items.DRIED_KELP));
        menu.clicked(3, 0, ClickType.PICKUP, player);
        assertTrue(menu.getSlot(21).getItem().isEmpty());
        assertTrue(menu.getSlot(3).getItem().isEmpty());

        // The tank opens five deco slots, so a sixth decoration stays with the player.
        for (int i = 0; i < 4; i++) shiftClickIn(player, new ItemStack(ModItems.DECO_TINY_STONE_TUFF));
        assertTrue(menu.getSlot(5).getItem().is(ModItems.DECO_TINY_STONE_TUFF));
        assertTrue(menu.getSlot(6).getItem().isEmpty());
        assertTrue(player.getInventory().getItem(0).is(ModItems.DECO_TINY_STONE_TUFF));
    }
}
