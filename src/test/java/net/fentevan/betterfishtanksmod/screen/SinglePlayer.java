package net.fentevan.betterfishtanksmod.screen;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/**
 * The single player of the screen and packet tests: the client's own server player, moved into a
 * test's level, with its rights and game mode; and the client's screen, drawn and clicked.
 */
public final class SinglePlayer {
    /**
     * Static helpers only.
     */
    private SinglePlayer() {}

    /** The client's server player enters the level at its origin; the client shows that level. */
    public static ServerPlayer enter(ServerLevel level) {
        // Finds the server's player with the client player's UUID, so both sides act on the same
        // player.
        ServerPlayer player = ModTestSupport.start().getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        // Removes the player from its old level first, so it is never tracked in two levels.
        player.level().onEntityRemoved(player);
        level.addFreshEntity(player);
        player.setPos(0.5, 64, 0.5);
        return player;
    }

    /** Back to the overworld, with no menu or screen open, no operator rights and in survival. */
    public static void leave() {
        ServerPlayer player = enter(ModTestSupport.start().overworld());
        player.closeContainer();
        Minecraft.getInstance().setScreen(null);
        setRights(player, false, false);
    }

    public static void setRights(ServerPlayer player, boolean op, boolean creative) {
        // Operator rights are held by the server's player list.
        if (op) player.getServer().getPlayerList().op(player);
        else player.getServer().getPlayerList().deop(player);
        GameType mode = creative ? GameType.CREATIVE : GameType.SURVIVAL;
        player.setGameMode(mode);
        // The client's mode is set directly as well, so screens read the new mode at once.
        Minecraft.getInstance().gameMode.setLocalMode(mode);
    }

    /**
     * Builds a tank of ten blocks at (0..4, 64, 0..1), opens it on the returned block, puts sand in
     * its floor slot and ticks until the floor is counted, which gives the tank a second page.
     */
    public static BlockPos openFlooredTank(ServerLevel level, ServerPlayer player) {
        // i / 2 gives x 0..4 and i % 2 gives z 0..1, which makes ten blocks.
        for (int i = 0; i < 10; i++) ModTestSupport.place(player, ModBlocks.FISH_TANK_BLOCK, new BlockPos(i / 2, 64, i % 2));
        ModTestSupport.tick(level, 1);
        BlockPos pos = new BlockPos(4, 64, 1);
        ModTestSupport.useOn(player, ItemStack.EMPTY, pos, Direction.UP);
        player.containerMenu.setCarried(new ItemStack(Items.SAND));
        player.containerMenu.clicked(FishTankBlockEntity.FLOORING_SLOT, 0, ClickType.PICKUP, player);
        // This ticks to the next multiple of 100 of game time. At time 37 it ticks 63. At an exact
        // multiple it ticks a full 100, never 0.
        ModTestSupport.tick(level, 100 - (int) (level.getGameTime() % 100));
        return pos;
    }

    public static GuiGraphicsExtractor draw(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Partial tick 0. The mouse position only affects hover drawing.
        Minecraft.getInstance().screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    public static boolean click(double x, double y) {
        Screen screen = Minecraft.getInstance().screen;
        // Button 0 is the left button. The return value tells whether the screen took the click.
        return screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }
}
