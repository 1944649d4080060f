/*
 * Drives the aquarist table screen on a running client, with the client's own server player from
 * SinglePlayer opening a table and putting an item into slot 5 of the open menu. Each test then
 * draws the screen into a GuiGraphicsExtractor, or clicks it at offsets from the background blit's
 * corner. It compares the drawn textures, sprite v values, items and item positions, and the
 * payloads the server side received, with the selected recipe index on both menus, table slot 6
 * and the table's GUI type. The client starts once for the class, and after each test the player
 * goes back to the overworld with no screen open.
 */
package net.fentevan.betterfishtanksmod.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.entity.AquaristTableBlockEntity;
import net.fentevan.betterfishtanksmod.network.PacketSetGuiType;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Blit;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AquaristTableScreenTest {
    @BeforeAll
    static void client() {
        // Runs once, before any test opens or draws a screen.
        ModTestSupport.start();
    }

    @AfterEach
    void reset() {
        // Each test leaves the player deopped, in survival and with no menu or screen, so the next
        // test's enter starts from the same state.
        SinglePlayer.leave();
    }

    static Identifier sheet(String mode) {
        // For example, sheet("deco") gives
        // betterfishtanks:textures/gui/aquarist_station/aquarist_station_gui_deco.png, which the
        // tests compare with the background blit's texture.
        return Identifier.fromNamespaceAndPath("betterfishtanks", "textures/gui/aquarist_station/aquarist_station_gui_" + mode + ".png");
    }

    /** Opens a table at (2, 64, 0) with the input in its deco slot. */
    static AquaristTableBlockEntity openTable(ServerLevel level, ServerPlayer player, ItemStack input) {
        BlockPos pos = new BlockPos(2, 64, 0);
        ModTestSupport.place(player, ModBlocks.AQUARIST_TABLE, pos);
        // Using the placed table with an empty hand on its top face opens the menu on the server
        // player and the screen on the client; later steps read both.
        ModTestSupport.useOn(player, ItemStack.EMPTY, pos, Direction.UP);
        player.containerMenu.setCarried(input);
        // A pickup click on menu slot 5 drops the carried stack into that slot, as a player's
        // click would; with ItemStack.EMPTY carried the slot stays empty.
        player.containerMenu.clicked(5, 0, ClickType.PICKUP, player);
        return (AquaristTableBlockEntity) level.getBlockEntity(pos);
    }

    /** The v of each blit at these offsets from the background's corner, in order. */
    static List<Float> vAt(GuiGraphicsExtractor g, int... offsets) {
        // The first blit is taken as the background, so every offset is measured from its corner.
        Blit bg = g.blits().get(0);
        List<Float> vs = new ArrayList<>();
        // Offsets come in (dx, dy) pairs, so an odd count reads past the end; a pair matching no
        // blit adds nothing and a pair matching two adds both v values.
        for (int i = 0; i < offsets.length; i += 2) {
            int x = bg.x() + offsets[i], y = bg.y() + offsets[i + 1];
            g.blits().stream().filter(b -> b.x() == x && b.y() == y).forEach(b -> vs.add(b.v()));
        }
        return vs;
    }

    static List<Item> drawnItems(GuiGraphicsExtractor g) {
        // Items come back in the order the screen drew them.
        return g.items().stream().map(i -> i.stack().getItem()).toList();
    }

    @Test
    void tabsSendTheModeAndDecoRecipesAreDrawnChosenAndDeselected() {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = SinglePlayer.enter(level);
        AquaristTableBlockEntity table = openTable(level, player, new ItemStack(Items.STONE));
        List<Item> recipes = table.getAvailableDecoRecipes().stream().map(ItemStack::getItem).toList();
        // Stone in the deco slot must give exactly seven recipes, which fill two rows and one cell
        // of a third.
        assertEquals(7, recipes.size());

        GuiGraphicsExtractor g = SinglePlayer.draw(0, 0);
        Blit bg = g.blits().get(0);
        assertEquals(sheet("deco"), bg.texture());
        // Tabs: deco (current) greyed, food and egg normal.
        assertEquals(List.of(169f + 46, 29f, 99f), vAt(g, 8, 8, 8, 31, 8, 54));
        // Three to a row from (90, 16), cells 15 px apart and 16 px down, items inset by one.
        assertEquals(recipes, drawnItems(g));
        for (int k = 0; k < 7; k++) {
            // For k = 4, the column is 4 % 3 = 1 and the row 4 / 3 = 1, so the item sits at (bg.x
            // + 106, bg.y + 33).
            assertEquals(bg.x() + 91 + k % 3 * 15, g.items().get(k).x());
            assertEquals(bg.y() + 17 + k / 3 * 16, g.items().get(k).y());
        }

        // This point lies four pixels into the cell at column 1, row 1, which holds recipe 1 * 3 +
        // 1 = 4.
        int cellX = bg.x() + 90 + 15 + 4, cellY = bg.y() + 16 + 16 + 4;
        assertTrue(SinglePlayer.click(cellX, cellY));
        AquaristTableMenu menu = ((AquaristTableScreen) Minecraft.getInstance().screen).getMenu();
        // The choice must reach the client's menu, the server's menu and the table, whose slot 6
        // then holds the chosen recipe's item.
        assertEquals(4, menu.getSelectedRecipeIndex());
        assertEquals(4, ((AquaristTableMenu) player.containerMenu).getSelectedRecipeIndex());
        assertEquals(recipes.get(4), table.getInventory().getItem(6).getItem());
        // The chosen cell is marked; the hovered one lit.
        g = SinglePlayer.draw(bg.x() + 92, bg.y() + 18);
        // The mouse sits in cell 0, cell 4 is the chosen one and cell 5 is neither, so their
        // backgrounds are drawn from v 198, 182 and 166.
        assertEquals(List.of(166f + 32, 166f + 16, 166f), vAt(g, 90, 16, 105, 32, 120, 32));

        // Clicking the chosen cell a second time clears the choice and empties slot 6.
        assertTrue(SinglePlayer.click(cellX, cellY));
        assertEquals(-1, menu.getSelectedRecipeIndex());
        assertTrue(table.getInventory().getItem(6).isEmpty());

        List<?> received = player.connection.getReceivedPayloads();
        // Only payloads that arrive after this count are checked, so ones from opening and
        // choosing don't matter.
        int before = received.size();
        assertTrue(SinglePlayer.click(bg.x() + 20, bg.y() + 40));
        // The food tab click must send exactly one payload, naming the table's position and the
        // FOOD ordinal.
        assertEquals(List.of(new PacketSetGuiType(table.getBlockPos(), GuiType.FOOD.ordinal())), received.subList(before, received.size()));
        assertEquals(GuiType.FOOD, table.getGuiType());
        g = SinglePlayer.draw(0, 0);
        assertEquals(sheet("food"), g.blits().get(0).texture());
        // The food tab is now drawn from v 75 and the deco tab from v 169, the reverse of deco
        // mode.
        assertEquals(List.of(169f, 29f + 46, 99f), vAt(g, 8, 8, 8, 31, 8, 54));
        // Food mode draws no recipe items.
        assertEquals(List.of(), g.items());
    }

    @Test
    void nineOrFewerRecipesDoNotScrollAndOtherModesTakeNoRecipeClicks() {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = SinglePlayer.enter(level);
        // With nothing in the deco slot, the table has no recipes to draw.
        AquaristTableBlockEntity table = openTable(level, player, ItemStack.EMPTY);
        AquaristTableScreen screen = (AquaristTableScreen) Minecraft.getInstance().screen;
        GuiGraphicsExtractor g = SinglePlayer.draw(0, 0);
        Blit bg = g.blits().get(0);
        // No input, no recipes; the handle shows the sprite of a bar that cannot scroll.
        assertEquals(List.of(), g.items());
        // This is the first blit at the scroll handle's position (136, 16).
        assertEquals(193f, g.blits().stream().filter(b -> b.x() == bg.x() + 136 && b.y() == bg.y() + 16).findFirst().orElseThrow().u());

        player.containerMenu.setCarried(new ItemStack(Items.STONE));
        // Stone then gives seven recipes, which is still no more than nine.
        player.containerMenu.clicked(5, 0, ClickType.PICKUP, player);
        // A scroll over the recipe area is not taken.
        assertFalse(screen.mouseScrolled(bg.x() + 100, bg.y() + 30, 0, -1));
        screen.mouseClicked(new MouseButtonEvent(bg.x() + 139, bg.y() + 20, 0), false);
        // A press on the handle followed by a 40 px drag down is not taken either.
        assertFalse(screen.mouseDragged(new MouseButtonEvent(bg.x() + 139, bg.y() + 60, 0), 0, 40));
        // Recipe 0 is still drawn first, so the list did not move.
        assertEquals(table.getAvailableDecoRecipes().get(0).getItem(), drawnItems(SinglePlayer.draw(0, 0)).get(0));

        // In egg mode the progress arrow shows and the recipe area takes no clicks.
        assertTrue(SinglePlayer.click(bg.x() + 20, bg.y() + 60));
        assertEquals(GuiType.EGG, table.getGuiType());
        // A click where a recipe cell sits in deco mode is refused, and nothing gets selected.
        assertFalse(SinglePlayer.click(bg.x() + 95, bg.y() + 20));
        assertEquals(-1, screen.getMenu().getSelectedRecipeIndex());
        g = SinglePlayer.draw(0, 0);
        assertEquals(List.of(0f), vAt(g, 130, 28));
        // Egg mode draws no recipe items.
        assertEquals(List.of(), g.items());
    }
}
