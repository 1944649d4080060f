/*
 * A server-to-client payload with a tank position and the page that tank now shows. Its codec
 * writes the position and then the page as a four-byte int, and reads them back in that same
 * order.
 */
package net.fentevan.betterfishtanksmod.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The server's answer to a page change: the page the tank at pos now shows.
 */
public record PacketSyncFishTankPage(BlockPos pos, int currentPage) implements CustomPacketPayload {
    public static final Type<PacketSyncFishTankPage> ID = new Type<>(Identifier.fromNamespaceAndPath("betterfishtanks", "sync_fish_tank_page"));
    /**
     * The writer and reader must keep the same field order, or the client would read the page
     * bytes as part of the position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketSyncFishTankPage> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeBlockPos(payload.pos());
                // writeInt uses four bytes, so any page number that fits in an int is sent as it
                // is.
                buf.writeInt(payload.currentPage());
            },
            buf -> new PacketSyncFishTankPage(buf.readBlockPos(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
