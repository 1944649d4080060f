/*
 * Opens the guide book on the client by using the item, then turns pages by clicking the arrows at
 * fixed points on a 192 by 192 page centred in the GUI. The first test walks every page, recording
 * each background and which arrows are drawn. The second sets operator rights and game mode,
 * clicks the setting buttons on the settings pages and checks that each active click changed its
 * server setting. After each test the player goes back to the overworld and the config is reset
 * and saved.
 */
package net.fentevan.betterfishtanksmod.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Blit;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuideBookScreenTest {
    /**
     * Integer division centres the 192 px page, putting any odd pixel on the right or bottom.
     */
    static final int LEFT = (Minecraft.GUI_WIDTH - 192) / 2, TOP = (Minecraft.GUI_HEIGHT - 192) / 2;

    @AfterEach
    void reset() {
        SinglePlayer.leave();
        ModTestSupport.resetConfig();
        // The reset values are saved so the settings toggled by the second test do not stay saved.
        ModConfig.save();
    }

    static void openBook() {
        Minecraft mc = Minecraft.getInstance();
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GUIDE_BOOK));
        // Using the item through the client's game mode opens the screen, as a right-click would.
        mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(GuideBookScreen.class, mc.screen);
    }

    static boolean turn(boolean next) {
        // Clicks the next arrow at LEFT + 125 or the previous one at LEFT + 43; on the last page
        // the next click returns false.
        return SinglePlayer.click(LEFT + (next ? 125 : 43), TOP + 165);
    }

    /** The v of the arrows drawn (192 next, 205 previous). */
    static List<Float> arrows(GuiGraphicsExtractor g) {
        // Sorting by v puts the next arrow's 192 before the previous arrow's 205 whatever order
        // they were drawn in.
        return g.blits().stream().filter(b -> b.y() == TOP + 159).map(Blit::v).sorted().toList();
    }

    static String page(String name) {
        return "textures/gui/guidebook_" + name + "_page.png";
    }

    @Test
    void usingTheGuideBookOpensItAndTheArrowsPageThroughEveryPage() {
        // This test opens the book without moving the player into a test level.
        ModTestSupport.start();
        openBook();
        List<String> backgrounds = new ArrayList<>();
        List<List<Float>> arrows = new ArrayList<>();
        // The loop draws a page before turning, so the last page, where turn(true) fails, is still
        // recorded.
        do {
            GuiGraphicsExtractor g = SinglePlayer.draw(0, 0);
            assertEquals(LEFT, g.blits().get(0).x());
            backgrounds.add(g.blits().get(0).texture().getPath());
            arrows.add(arrows(g));
        } while (turn(true));

        // The book has thirteen pages; the first shows only the next arrow, page 6 both arrows and
        // the last only the previous one.
        assertEquals(13, backgrounds.size());
        assertEquals(List.of(page("empty"), page("empty"), page("gui1"), page("gui2"), page("empty")), backgrounds.subList(0, 5));
        assertEquals(List.of(192f), arrows.get(0));
        assertEquals(List.of(192f, 205f), arrows.get(6));
        assertEquals(List.of(205f), arrows.get(12));
        assertTrue(turn(false));
        // Turning back from the last page brings back both arrows.
        assertEquals(List.of(192f, 205f), arrows(SinglePlayer.draw(0, 0)));
    }

    /** Clicks the setting buttons of the open page, top to bottom; each answers whether it took the click. */
    static List<Boolean> clickSettings(int count) {
        List<Boolean> taken = new ArrayList<>();
        // Buttons sit 25 px apart from TOP + 45, so count 3 clicks at TOP + 45, 70 and 95.
        for (int i = 0; i < count; i++) taken.add(SinglePlayer.click(LEFT + 40, TOP + 45 + 25 * i));
        return taken;
    }

    @Test
    void settingsPagesShowButtonsOnlyInCreativeActiveOnlyForOperatorsAndEachClickSendsItsSetting() {
        ServerPlayer player = SinglePlayer.enter(ModTestSupport.newLevel());
        openBook();
        // Ten turns reach the first settings page, index 10.
        for (int i = 0; i < 10; i++) turn(true);
        GuiGraphicsExtractor g = SinglePlayer.draw(0, 0);
        // In survival the page holds two children and no setting buttons.
        assertEquals(2, Minecraft.getInstance().screen.children().size());
        assertTrue(g.texts().stream().anyMatch(t -> t.text().startsWith("Only operators")));

        // Rights are read when the page is built, so each change is followed by turning back to it.
        SinglePlayer.setRights(player, false, true);
        turn(false);
        turn(true);
        // Creative adds the three setting buttons, for five children.
        assertEquals(5, Minecraft.getInstance().screen.children().size());
        // Without operator rights the buttons take no click.
        assertEquals(List.of(false, false, false), clickSettings(3));
        // Exactly three texts are drawn in colour 0xFFA0A0A0 while the buttons refuse clicks.
        assertEquals(3, SinglePlayer.draw(0, 0).texts().stream().filter(t -> t.color() == 0xFFA0A0A0).count());

        SinglePlayer.setRights(player, true, true);
        turn(false);
        turn(true);
        // The three settings pages hold 3, 3 and 2 buttons, eight in all, and each click must be
        // taken.
        assertEquals(List.of(true, true, true), clickSettings(3));
        turn(true);
        assertEquals(List.of(true, true, true), clickSettings(3));
        turn(true);
        assertEquals(List.of(true, true), clickSettings(2));
        ModConfig.Server defaults = new ModConfig.Server();
        // Each click toggled one setting: three are checked by value, and five must read the
        // opposite of a fresh ModConfig.Server.
        assertFalse(ModConfig.Server.REQUIRE_FOOD);
        assertEquals(ModConfig.WaterUnit.BUCKETS, ModConfig.Server.waterDisplayUnit);
        assertTrue(ModConfig.Server.USE_ENTITY_WATER_RENDERING);
        assertEquals(!defaults.ALLOW_DROWNED_CAPTURE, ModConfig.Server.ALLOW_DROWNED_CAPTURE);
        assertEquals(!defaults.ALLOW_GUARDIAN_CAPTURE, ModConfig.Server.ALLOW_GUARDIAN_CAPTURE);
        assertEquals(!defaults.ALLOW_WHALE_CAPTURE, ModConfig.Server.ALLOW_WHALE_CAPTURE);
        assertEquals(!defaults.ALLOW_FISH_HUNTING, ModConfig.Server.ALLOW_FISH_HUNTING);
        assertEquals(!defaults.ALLOW_PUFFERFISH_PUFFING, ModConfig.Server.ALLOW_PUFFERFISH_PUFFING);
    }
}
