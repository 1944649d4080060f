package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

/**
 * Stand-in for Minecraft's player on the server: connection, game mode, permissions from the
 * server's operator list, and menus.
 */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        this(server, level, UUID.randomUUID());
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id) {
        super(level);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
        setUUID(id);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public void setGameMode(GameType gameType) {
        gameMode.changeGameModeForPlayer(gameType);
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public int getPermissionLevel() {
        return server.getPlayerList().isOp(this) ? 4 : 0;
    }

    /** The player uses the item in the hand on an entity; Fabric API's use-entity callback runs first. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, null);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
}
