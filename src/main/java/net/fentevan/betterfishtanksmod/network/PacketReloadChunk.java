/*
 * A server-to-client payload that carries one block position. Its receiver in ModMessages ignores
 * the position and rebuilds every chunk.
 */
package net.fentevan.betterfishtanksmod.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Sent to every player when the water rendering setting changes, so clients redraw their chunks.
 */
public record PacketReloadChunk(BlockPos pos) implements CustomPacketPayload {
    /**
     * The id betterfishtanks:reload_chunk links this type to its codec in the payload registry.
     */
    public static final Type<PacketReloadChunk> ID = new Type<>(Identifier.fromNamespaceAndPath("betterfishtanks", "reload_chunk"));
    /**
     * Only the position is written, and it is read back in the same order; any field added here
     * must be encoded on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketReloadChunk> CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeBlockPos(payload.pos()),
            buf -> new PacketReloadChunk(buf.readBlockPos())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
