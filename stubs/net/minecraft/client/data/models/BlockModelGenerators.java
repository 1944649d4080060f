package net.minecraft.client.data.models;

/**
 * Stand-in for Minecraft's block state and block model generators handed to a model provider. The
 * mod generates no block models through it, so it holds nothing.
 */
public class BlockModelGenerators {
}
