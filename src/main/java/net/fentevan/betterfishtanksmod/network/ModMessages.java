package net.fentevan.betterfishtanksmod.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.fentevan.betterfishtanksmod.client.ClientPacketHandler;

/**
 * The mod's payloads: their types for both directions, the server receivers of the client's
 * packets and the client receivers of the server's.
 */
public class ModMessages {

    public static void register() {
        // Client to server
        PayloadTypeRegistry.playC2S().register(PacketChangeFishTankPage.ID, PacketChangeFishTankPage.CODEC);
        PayloadTypeRegistry.playC2S().register(PacketSetGuiType.ID, PacketSetGuiType.CODEC);
        PayloadTypeRegistry.playC2S().register(PacketUpdateConfig.ID, PacketUpdateConfig.CODEC);

        // Server to client
        PayloadTypeRegistry.playS2C().register(PacketSyncFishTankPage.ID, PacketSyncFishTankPage.CODEC);
        PayloadTypeRegistry.playS2C().register(PacketReloadChunk.ID, PacketReloadChunk.CODEC);

        // Receivers come after the payload types: Fabric refuses a receiver whose type is not
        // registered.
        ServerPlayNetworking.registerGlobalReceiver(PacketChangeFishTankPage.ID, PacketChangeFishTankPage::handleServer);
        ServerPlayNetworking.registerGlobalReceiver(PacketSetGuiType.ID, PacketSetGuiType::handleServer);
        ServerPlayNetworking.registerGlobalReceiver(PacketUpdateConfig.ID, PacketUpdateConfig::handleServer);
    }

    /**
     * Client only; the payload types themselves come from register().
     */
    public static void registerClient() {
        // The payload is handed to the client handler by position and page.
        ClientPlayNetworking.registerGlobalReceiver(PacketSyncFishTankPage.ID, (payload, context) ->
                ClientPacketHandler.handleSyncFishTankPage(payload.pos(), payload.currentPage()));
        // Rebuilds every chunk so a change of the water rendering setting shows at once.
        ClientPlayNetworking.registerGlobalReceiver(PacketReloadChunk.ID, (payload, context) ->
                context.client().levelRenderer.allChanged());
    }

    public static void sendToServer(CustomPacketPayload payload) {
        // Client side only. The payload must be one of the client-to-server types registered in
        // register().
        ClientPlayNetworking.send(payload);
    }
}
