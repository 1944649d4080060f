package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Minecraft's server side of a player's connection; it keeps what was sent.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
    }

    /** Every packet sent to this player, oldest first. */
    public List<Packet<?>> getSentPackets() {
        return sent;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
