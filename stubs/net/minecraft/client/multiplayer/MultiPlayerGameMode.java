package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

/**
 * Stand-in for Minecraft's client-side game mode of the local player.
 */
public class MultiPlayerGameMode {
    private GameType localPlayerMode = GameType.SURVIVAL;

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public void setLocalMode(GameType gameType) {
        this.localPlayerMode = gameType;
    }
}
