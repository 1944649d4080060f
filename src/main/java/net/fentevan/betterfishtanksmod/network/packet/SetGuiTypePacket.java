/*
 * Sends a GuiType as a custom payload and, on the server, stores it on the
 * AquaristTableBlockEntity tied to the player's open AquaristTableMenu. Encoding goes through the
 * instance write method and decoding through the buffer constructor, so those two must stay
 * symmetric. The static handle defers work to the main thread and then finds the block entity
 * fresh from the world at the menu's position.
 */
package net.fentevan.betterfishtanksmod.network.packet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.fentevan.betterfishtanksmod.block.entity.AquaristTableBlockEntity;
import net.fentevan.betterfishtanksmod.screen.AquaristTableMenu;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetGuiTypePacket(GuiType guiType) implements CustomPacketPayload {

    public static final Type<SetGuiTypePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("betterfishtanks", "set_gui_type"));

    /**
     * codec pairs write as the encoder with the FriendlyByteBuf constructor as the decoder.
     */
    public static final StreamCodec<FriendlyByteBuf, SetGuiTypePacket> STREAM_CODEC =
            CustomPacketPayload.codec(SetGuiTypePacket::write, SetGuiTypePacket::new);

    public SetGuiTypePacket(FriendlyByteBuf buf) {
        // readEnum expects an ordinal that matches a GuiType constant on this side.
        this(buf.readEnum(GuiType.class));
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeEnum(this.guiType);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SetGuiTypePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (player.containerMenu instanceof AquaristTableMenu menu) {
                    // The position comes from the menu, so the lookup can return null or another
                    // block entity if the block was broken or replaced while the menu stayed open.
                    BlockEntity be = player.level().getBlockEntity(menu.getBlockEntityPos());
                    // The pattern match rejects both null and any block entity that is not an
                    // Aquarist table.
                    if (be instanceof AquaristTableBlockEntity aquaristTable) {
                        aquaristTable.setGuiType(packet.guiType());
                    }
                }
            }
        });
    }

}
