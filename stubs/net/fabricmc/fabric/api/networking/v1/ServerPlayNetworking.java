package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Fabric API's server side of play networking: receivers of client payloads, and
 * sending to a player, which records the packet on the player's connection and hands it to the
 * client of the same player.
 */
public class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.playS2C().transmit(payload, player.getServer().registryAccess());
        player.connection.send(new ClientboundCustomPayloadPacket(received));
        // The client gets the payload at once, on this thread, where Fabric sends it over the
        // network.
        ClientPlayNetworking.receive(player, received);
    }

    /** A payload from the client of this player arrives at the server. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        player.connection.handleCustomPayload(payload);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler == null) throw new IllegalStateException("No server receiver for " + payload.type().id());
        handler.receive(payload, new Context(player.getServer(), player));
    }

    public record Context(MinecraftServer server, ServerPlayer player) {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
