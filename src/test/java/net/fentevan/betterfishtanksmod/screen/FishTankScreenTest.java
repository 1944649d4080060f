/*
 * Draws FishTankScreen on the client for tanks the server player builds, fills and opens, after
 * running containerTick. Each test reads blits at offsets from the background's corner and the
 * drawn texts. It checks the background sheet against the food setting, the food bar and progress
 * arrow heights against the menu, and the water or lava readout in the chosen unit. It also checks
 * that the page arrows send PacketChangeFishTankPage only while there is a page to turn to. After
 * each test the player goes back to the overworld and the config is reset, because the second test
 * changes server settings.
 */
package net.fentevan.betterfishtanksmod.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.network.PacketChangeFishTankPage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Blit;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FishTankScreenTest {
    /**
     * WITH_FOOD is the sheet used while food is required, and NO_FOOD the one used once it is not.
     */
    static final Identifier WITH_FOOD = Identifier.fromNamespaceAndPath("betterfishtanks", "textures/gui/fish_tank_gui_food.png");
    static final Identifier NO_FOOD = Identifier.fromNamespaceAndPath("betterfishtanks", "textures/gui/fish_tank_gui.png");

    @BeforeAll
    static void client() {
        ModTestSupport.start();
    }

    @AfterEach
    void reset() {
        SinglePlayer.leave();
        ModTestSupport.resetConfig();
    }

    /** The screen after a client tick, drawn; blits are read relative to the background's corner. */
    static GuiGraphicsExtractor drawTank() {
        ((FishTankScreen) Minecraft.getInstance().screen).containerTick();
        // Drawing with the mouse at (0, 0) fixes the hover state the same way for every test.
        return SinglePlayer.draw(0, 0);
    }

    static Blit at(GuiGraphicsExtractor g, int dx, int dy) {
        Blit bg = g.blits().get(0);
        // Returns the first blit at exactly that offset, or null, so a missing sprite fails when
        // its height or v is read.
        return g.blits().stream().filter(b -> b.x() == bg.x() + dx && b.y() == bg.y() + dy).findFirst().orElse(null);
    }

    static List<String> texts(GuiGraphicsExtractor g) {
        return g.texts().stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    @Test
    void screenShowsTheTankAndItsPageArrowsAskForPages() {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = SinglePlayer.enter(level);
        // Builds the ten-block tank with sand counted as its floor, which gives it two pages.
        BlockPos pos = SinglePlayer.openFlooredTank(level, player);
        ModTestSupport.useOn(player, new ItemStack(Items.WATER_BUCKET), pos, Direction.UP);
        for (int i = 0; i < 10; i++) {
            Entity cod = EntityType.COD.create(level, EntitySpawnReason.COMMAND);
            // i % 2 alternates the cod between z 0.5 and 1.5, so both rows of the tank get five.
            cod.setPos(2.5, 64.2, 0.5 + i % 2);
            level.addFreshEntity(cod);
        }
        player.containerMenu.setCarried(new ItemStack(Items.DRIED_KELP));
        // Pickup click on slot 0 puts the dried kelp into the tank as food.
        player.containerMenu.clicked(0, 0, ClickType.PICKUP, player);
        // Opening again counts the fish; with food in, they start an egg.
        ModTestSupport.useOn(player, ItemStack.EMPTY, pos, Direction.UP);
        // Sixty ticks let the fed fish start an egg, so the progress arrow has height.
        ModTestSupport.tick(level, 60);

        GuiGraphicsExtractor g = drawTank();
        assertEquals(WITH_FOOD, g.blits().get(0).texture());
        int arrow = at(g, 160, 32).height();
        assertTrue(arrow > 0);
        // The arrow is exactly as tall as the menu's scaled progress.
        assertEquals(((FishTankMenu) player.containerMenu).getScaledProgress(), arrow);
        assertEquals(37, at(g, 127, 32).height());
        // All ten cod are counted, and the water reads as a percentage by default.
        assertTrue(texts(g).containsAll(List.of("Fish: 10", "Water: 10%")));
        // On the first page the previous arrow at x 36 is drawn from v 87 and the next arrow at x
        // 44 from v 96.
        assertEquals(69 + 18, at(g, 36, 62).v());
        assertEquals(96, at(g, 44, 62).v());

        Blit bg = g.blits().get(0);
        List<?> received = player.connection.getReceivedPayloads();
        int before = received.size();
        // The point (47, 66) lies on the next arrow.
        assertTrue(SinglePlayer.click(bg.x() + 47, bg.y() + 66));
        // The click must send exactly one request, for page 1 of this tank.
        assertEquals(List.of(new PacketChangeFishTankPage(pos, 1)), received.subList(before, received.size()));
        g = SinglePlayer.draw(0, 0);
        // On page 1 the two arrows swap: previous is drawn from v 69 and next from v 105.
        assertEquals(69, at(g, 36, 62).v());
        assertEquals(96 + 9, at(g, 44, 62).v());
        // With no page after this one, the next arrow takes no click and sends nothing.
        assertFalse(SinglePlayer.click(bg.x() + 47, bg.y() + 66));
        assertEquals(before + 1, received.size());
    }

    @Test
    void foodBarFollowsTheFoodAndTheSettingAndLavaTanksShowTheirLevel() {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = SinglePlayer.enter(level);
        BlockPos pos = new BlockPos(2, 64, 2);
        ModTestSupport.place(player, ModBlocks.FISH_TANK_BLOCK, pos);
        // The tick comes before the tank is used.
        ModTestSupport.tick(level, 1);
        ModTestSupport.useOn(player, new ItemStack(Items.LAVA_BUCKET), pos, Direction.UP);
        // The lava bucket fills the tank, and the empty-hand use opens it.
        ModTestSupport.useOn(player, ItemStack.EMPTY, pos, Direction.UP);

        // Food is required but the tank has none: the food sheet without a bar.
        GuiGraphicsExtractor g = drawTank();
        assertEquals(WITH_FOOD, g.blits().get(0).texture());
        int left = g.blits().get(0).x();
        // No food bar blit is drawn at all, not even one of zero height.
        assertTrue(g.blits().stream().noneMatch(b -> b.x() == left + 127));
        // A lava tank labels its level Lava rather than Water.
        assertTrue(texts(g).contains("Lava: 100%"));
        // A single block has one page: both arrows are greyed out.
        assertEquals(69 + 18, at(g, 36, 62).v());
        assertEquals(96 + 9, at(g, 44, 62).v());

        // reset restores both settings after the test.
        ModConfig.Server.REQUIRE_FOOD = false;
        ModConfig.Server.waterDisplayUnit = ModConfig.WaterUnit.BUCKETS;
        g = drawTank();
        assertEquals(NO_FOOD, g.blits().get(0).texture());
        // In bucket units, the full single block reads 1.0B.
        assertTrue(texts(g).contains("Lava: 1.0B"));
    }
}
