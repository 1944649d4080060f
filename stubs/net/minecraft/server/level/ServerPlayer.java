package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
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
 * server's operator list, and menus. In single player a menu it opens is opened on the client too,
 * and its data values are sent there each tick.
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
        // Every operator gets level 4 here; Minecraft uses the level stored in the operator's
        // entry.
        return server.getPlayerList().isOp(this) ? 4 : 0;
    }

    /** The player uses the item in the hand on an entity; Fabric API's use-entity callback runs first. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Only the callback runs; when it passes, neither the entity nor the item is asked, unlike
        // Minecraft.
        return UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, null);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        openOnClient(provider, menu);
        menu.setSynchronizer((changed, id, value) -> {
            LocalPlayer client = clientPlayer();
            if (client != null && client.containerMenu != null && client.containerMenu.containerId == changed.containerId) {
                client.containerMenu.setData(id, value);
            }
        });
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    /** The client builds its own menu from the menu type and the opening data, and opens its screen. */
    private void openOnClient(MenuProvider provider, AbstractContainerMenu menu) {
        LocalPlayer client = clientPlayer();
        if (client == null || !(menu.getType() instanceof ExtendedMenuType<?, ?> type) || !(provider instanceof ExtendedMenuProvider<?> extended)) return;
        AbstractContainerMenu clientMenu = type.createFromOpeningData(menu.containerId, client.getInventory(),
                extended.getScreenOpeningData(this), server.registryAccess());
        MenuScreens.create(clientMenu, Minecraft.getInstance(), provider.getDisplayName());
    }

    /** The local player of the client, when this is the single player's player. */
    private LocalPlayer clientPlayer() {
        LocalPlayer client = Minecraft.getInstance().player;
        return client != null && client.getUUID().equals(getUUID()) ? client : null;
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) containerMenu.broadcastChanges();
    }
}
