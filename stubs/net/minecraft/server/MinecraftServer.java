package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

/**
 * Stand-in for the game's server: its registries, one level (the overworld) and its players. Tasks
 * handed to {@link #execute} run at once, as on the server thread.
 */
public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final PlayerList playerList;
    private final ServerLevel overworld;

    public MinecraftServer() {
        Bootstrap.bootStrap();
        this.registryAccess = WorldData.load();
        this.playerList = new PlayerList(this);
        this.overworld = new ServerLevel(this);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public void execute(Runnable task) {
        task.run();
    }

    /** One server tick: the overworld ticks. */
    public void tickServer() {
        overworld.tick();
    }
}
