package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/**
 * Stand-in for Minecraft's local player on the client: its game mode comes from the client game
 * mode and its permission level from the
 * integrated server.
 */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public boolean isCreative() {
        return Minecraft.getInstance().gameMode.getPlayerMode() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return Minecraft.getInstance().gameMode.getPlayerMode() == GameType.SPECTATOR;
    }

    /** The level the integrated server gives the matching server player. */
    @Override
    public int getPermissionLevel() {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        ServerPlayer serverPlayer = server == null ? null : server.getPlayerList().getPlayer(getUUID());
        return serverPlayer == null ? 0 : serverPlayer.getPermissionLevel();
    }
}
