/*
 * Lets a client switch the GUI type of an aquarist table: the payload carries the table position
 * and a GuiType ordinal, and the server applies it on its own thread. The ordinal is checked
 * against GuiType.values() before indexing, and a position without an aquarist table block entity
 * is ignored.
 */
package net.fentevan.betterfishtanksmod.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.fentevan.betterfishtanksmod.block.entity.AquaristTableBlockEntity;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;

public record PacketSetGuiType(BlockPos pos, int guiTypeOrdinal) implements CustomPacketPayload {
    public static final Type<PacketSetGuiType> ID = new Type<>(Identifier.fromNamespaceAndPath("betterfishtanks", "set_gui_type"));

    /**
     * The enum travels as its ordinal int, so reordering GuiType constants changes what a given
     * number selects.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketSetGuiType> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeBlockPos(payload.pos());
                buf.writeInt(payload.guiTypeOrdinal());
            },
            buf -> new PacketSetGuiType(buf.readBlockPos(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static void handleServer(PacketSetGuiType payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            GuiType[] guiTypes = GuiType.values();
            int ordinal = payload.guiTypeOrdinal();
            // Example: if GuiType had three constants, ordinals 0 to 2 are applied while -1 or 3
            // return silently instead of throwing.
            if (ordinal < 0 || ordinal >= guiTypes.length) return;
            BlockEntity blockEntity = context.player().level().getBlockEntity(payload.pos());
            if (blockEntity instanceof AquaristTableBlockEntity be) {
                be.setGuiType(guiTypes[ordinal]);
            }
        });
    }
}
