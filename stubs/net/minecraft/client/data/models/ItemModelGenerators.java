package net.minecraft.client.data.models;

/**
 * Stand-in for Minecraft's item model generators handed to a model provider. The mod generates no
 * item models through it, so it holds nothing.
 */
public class ItemModelGenerators {
}
