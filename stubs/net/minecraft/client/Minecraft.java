package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.AtlasManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for the game client: the local player and level, the open screen, the font, the
 * sound manager, the models, textures and atlases, and the block entity renderers. {@link #startSingleplayer} joins it to an integrated server, as single player
 * does.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /**
     * The GUI size is fixed here, unlike Minecraft, which takes it from the window's scaled size.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(
            new BlockEntityRendererProvider.Context(new ItemModelResolver(), new BlockModelResolver(modelManager)));
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Joins the integrated server: the client sees its overworld and gets a local player, while
     * the server gets the matching server player with the same id.
     */
    public ServerPlayer startSingleplayer(MinecraftServer server) {
        this.singleplayerServer = server;
        this.level = new ClientLevel(server.overworld());
        this.player = new LocalPlayer(level);
        ServerPlayer serverPlayer = new ServerPlayer(server, server.overworld(), player.getUUID());
        server.getPlayerList().placeNewPlayer(serverPlayer);
        return serverPlayer;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }
}
