/*
 * Carries a chosen GuiType as a custom payload and, on the server, sets it on the block entity
 * behind the player's open AquaristTableMenu. The codec writes the single enum field with
 * writeEnum and reads it back through readGuiType. handle queues the change onto the main thread
 * and drops it unless the player, the open menu and the block entity all match.
 */
package net.fentevan.betterfishtanksmod.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.fentevan.betterfishtanksmod.screen.AquaristTableMenu;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetGuiTypePacket(GuiType guiType) implements CustomPacketPayload {

    public static final Type<SetGuiTypePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("betterfishtanks", "set_gui_type"));

    public static final StreamCodec<FriendlyByteBuf, SetGuiTypePacket> STREAM_CODEC =
            StreamCodec.composite(
                    StreamCodec.of((buf, value) -> buf.writeEnum(value), SetGuiTypePacket::readGuiType),
                    SetGuiTypePacket::guiType,
                    SetGuiTypePacket::new
            );

    private static GuiType readGuiType(FriendlyByteBuf buf) {
        return buf.readEnum(GuiType.class);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // enqueueWork moves the update off the network thread onto the thread that owns menus and
        // block entities.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // If the player has closed this menu or opened a different one first, the packet
                // does nothing.
                if (player.containerMenu instanceof AquaristTableMenu menu) {
                    var be = menu.blockEntity;
                    if (be != null) {
                        be.setGuiType(guiType);
                    }
                }
            }
        });
    }

}
