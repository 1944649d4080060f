package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Minecraft's list of the server's players and operators.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** A player joins: it enters the overworld and the list, then its connection is ready. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, new PacketSender() {}, server);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) if (player.getUUID().equals(id)) return player;
        return null;
    }

    public void op(ServerPlayer player) {
        ops.add(player.getUUID());
    }

    public void deop(ServerPlayer player) {
        ops.remove(player.getUUID());
    }

    /**
     * Only the UUID set counts here, unlike Minecraft, whose check also treats the single-player
     * owner as an operator when commands are allowed.
     */
    public boolean isOp(ServerPlayer player) {
        return ops.contains(player.getUUID());
    }

    public MinecraftServer getServer() {
        return server;
    }
}
