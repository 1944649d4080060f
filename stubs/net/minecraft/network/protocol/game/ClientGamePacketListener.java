package net.minecraft.network.protocol.game;

/**
 * Stand-in for Minecraft's client-side handler of game packets.
 */
public interface ClientGamePacketListener {
}
