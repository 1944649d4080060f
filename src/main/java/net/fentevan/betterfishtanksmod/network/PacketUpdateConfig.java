/*
 * Lets a client change one server config setting by name: sendToServer wraps a name and a string
 * value, and handleServer applies it on the server thread to the matching static field in
 * ModConfig.Server, then saves the config. Only players for whom canUseGameMasterBlocks returns
 * true get past the first check. Names that match no case change nothing but still reach the save.
 */
package net.fentevan.betterfishtanksmod.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.fentevan.betterfishtanksmod.config.ModConfig;

public record PacketUpdateConfig(String configName, String value) implements CustomPacketPayload {
    public static final Type<PacketUpdateConfig> ID = new Type<>(Identifier.fromNamespaceAndPath("betterfishtanks", "update_config"));
    /**
     * Both strings are written and read as length-prefixed UTF, name first.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketUpdateConfig> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeUtf(payload.configName());
                buf.writeUtf(payload.value());
            },
            buf -> new PacketUpdateConfig(buf.readUtf(), buf.readUtf())
    );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static void sendToServer(String configName, String value) {
        ClientPlayNetworking.send(new PacketUpdateConfig(configName, value));
    }

    public static void handleServer(PacketUpdateConfig payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            if (!context.player().canUseGameMasterBlocks()) return;
            // Any exception thrown inside is discarded, so a failed update sends nothing back to
            // the client.
            try {
                switch (payload.configName()) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text, including an empty value, sets the flag to false.
                    case "requireFood" -> ModConfig.Server.REQUIRE_FOOD = Boolean.parseBoolean(payload.value());
                    case "allowDrownedCapture" -> ModConfig.Server.ALLOW_DROWNED_CAPTURE = Boolean.parseBoolean(payload.value());
                    case "allowGuardianCapture" -> ModConfig.Server.ALLOW_GUARDIAN_CAPTURE = Boolean.parseBoolean(payload.value());
                    case "allowWhaleCapture" -> ModConfig.Server.ALLOW_WHALE_CAPTURE = Boolean.parseBoolean(payload.value());
                    case "allowFishHunting" -> ModConfig.Server.ALLOW_FISH_HUNTING = Boolean.parseBoolean(payload.value());
                    case "allowPufferfishPuffing" -> ModConfig.Server.ALLOW_PUFFERFISH_PUFFING = Boolean.parseBoolean(payload.value());
                    // valueOf must match a WaterUnit constant name exactly; anything else throws
                    // IllegalArgumentException, which the catch swallows, leaving the unit
                    // unchanged and skipping the save.
                    case "waterDisplayUnit" -> ModConfig.Server.waterDisplayUnit =ModConfig.WaterUnit.valueOf(payload.value());
                    case "useEntityWaterRendering" -> {
                        ModConfig.Server.USE_ENTITY_WATER_RENDERING = Boolean.parseBoolean(payload.value());
                        // Tell every client to re-render chunks so the water rendering change shows up
                        for (ServerPlayer p : context.server().getPlayerList().getPlayers()) {
                            // Every packet carries the position of the player who sent the change,
                            // not each recipient's own position.
                            ServerPlayNetworking.send(p, new PacketReloadChunk(context.player().blockPosition()));
                        }
                    }
                }
                ModConfig.save();
            } catch (Exception ignored) {}
        });
    }
}
