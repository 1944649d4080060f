package net.minecraft.network.protocol;

/**
 * Stand-in for Minecraft's network packet, handled by a listener of type T.
 */
public interface Packet<T> {
}
