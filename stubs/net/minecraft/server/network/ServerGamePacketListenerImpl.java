package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Minecraft's server side of a player's connection; it keeps what was sent, and the
 * payloads that arrived from the player's client.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();
    private final List<CustomPacketPayload> received = new ArrayList<>();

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

    public void handleCustomPayload(CustomPacketPayload payload) {
        received.add(payload);
    }

    /** Every payload the player's client sent, oldest first. */
    public List<CustomPacketPayload> getReceivedPayloads() {
        return received;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
