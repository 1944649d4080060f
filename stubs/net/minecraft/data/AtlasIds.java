package net.minecraft.data;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's atlas ids (the one in use).
 */
public class AtlasIds {
    public static final Identifier BLOCKS = Identifier.withDefaultNamespace("blocks");
}
