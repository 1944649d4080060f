package net.fentevan.betterfishtanksmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.fabricmc.loader.launch.StandInLauncher;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Starts the mod once per test JVM through the launcher's entrypoints, in a fresh config folder,
 * and drives the stand-in world the way a player would.
 */
public final class ModTestSupport {
    private ModTestSupport() {}

    /**
     * Synchronized, so tests starting at the same time choose the config folder only once.
     */
    public static synchronized MinecraftServer start() {
        // A fabric.configDir that is already set is kept, so every start in this JVM uses the same
        // folder.
        if (System.getProperty("fabric.configDir") == null) {
            try {
                System.setProperty("fabric.configDir", Files.createTempDirectory("betterfishtanks-config").toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return StandInLauncher.boot();
    }

    /** Puts every setting back to its default, for tests that change settings. */
    public static void resetConfig() {
        // A fresh Server instance supplies the default values.
        ModConfig.Server defaults = new ModConfig.Server();
        try {
            // getFields returns only public fields, so settings that are not public are left as
            // they are.
            for (Field f : ModConfig.Server.class.getFields()) f.set(ModConfig.Server, f.get(defaults));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new empty level on the running server, so each test builds in a world of its own. */
    public static ServerLevel newLevel() {
        return new ServerLevel(start());
    }

    /** A player that joined the server, standing at the given spot of the level. */
    public static ServerPlayer newPlayer(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level.getServer(), level);
        player.setPos(x, y, z);
        // The player joins through the player list, as a real login does.
        level.getServer().getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void tick(Level level, int ticks) {
        // One level tick per loop.
        for (int i = 0; i < ticks; i++) level.tick();
    }

    /** The player right-clicks a face of the block at pos with the stack in its main hand. */
    public static InteractionResult useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Goes through the game mode as a real click does. The hit is at the block's centre, on
        // the given face.
        return player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(pos.getCenter(), face, pos, false));
    }

    /** The player places the item's block at pos by clicking the top of the block below. */
    public static InteractionResult place(ServerPlayer player, ItemLike item, BlockPos pos) {
        // Clicking the top of the block below puts the new block at pos.
        return useOn(player, new ItemStack(item), pos.below(), Direction.UP);
    }

    /** The player puts the stack down on the menu slot. */
    public static void put(AbstractContainerMenu menu, Player player, int slot, ItemStack stack) {
        // The cursor holds the stack first, so the PICKUP click puts it down into the slot.
        menu.setCarried(stack);
        menu.clicked(slot, 0, ClickType.PICKUP, player);
    }

    /** The player picks up the menu slot's stack and keeps it. */
    public static ItemStack take(AbstractContainerMenu menu, Player player, int slot) {
        // The cursor is emptied first, so the click picks the stack up instead of swapping.
        menu.setCarried(ItemStack.EMPTY);
        menu.clicked(slot, 0, ClickType.PICKUP, player);
        ItemStack taken = menu.getCarried();
        // Cleared again so the taken stack is not left on the cursor.
        menu.setCarried(ItemStack.EMPTY);
        return taken;
    }
}
