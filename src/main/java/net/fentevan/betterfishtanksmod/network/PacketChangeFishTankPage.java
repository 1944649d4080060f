/*
 * Carries a fish tank page change from client to server: sendToServer wraps the tank position and
 * requested page, the codec writes them, and handleServer applies the page on the server thread.
 * It then replies to the sender with PacketSyncFishTankPage holding the page read back from the
 * tank, so the client shows the value the tank kept rather than the one it asked for.
 */
package net.fentevan.betterfishtanksmod.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;

public record PacketChangeFishTankPage(BlockPos pos, int newPage) implements CustomPacketPayload {
    public static final Type<PacketChangeFishTankPage> ID = new Type<>(Identifier.fromNamespaceAndPath("betterfishtanks", "change_fish_tank_page"));
    /**
     * Reads must follow the write order, position first then page, or the fields decode into the
     * wrong slots.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketChangeFishTankPage> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeBlockPos(payload.pos());
                buf.writeInt(payload.newPage());
            },
            buf -> new PacketChangeFishTankPage(buf.readBlockPos(), buf.readInt())
    );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
    public static void sendToServer(BlockPos pos, int newPage) {
        ClientPlayNetworking.send(new PacketChangeFishTankPage(pos, newPage));
    }
    public static void handleServer(PacketChangeFishTankPage payload, ServerPlayNetworking.Context context) {
        // World access is deferred to the server executor so the block entity is touched on the
        // server thread.
        context.server().execute(() -> {
            BlockEntity blockEntity = context.player().level().getBlockEntity(payload.pos());
            if (blockEntity instanceof FishTankBlockEntity fishTank) {
                fishTank.setCurrentPage(payload.newPage());
                ServerPlayNetworking.send(context.player(),
                        new PacketSyncFishTankPage(payload.pos(), fishTank.getCurrentPage()));
            }
        });
    }
}
