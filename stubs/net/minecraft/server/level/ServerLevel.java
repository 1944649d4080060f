package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's server level.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, server.registryAccess());
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Builds a new filtered list on each call, unlike Minecraft, which returns the level's own
     * live list.
     */
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }
}
