package net.minecraft.client.color.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's source of a block's tint: the ARGB colour its textures are multiplied by.
 */
@FunctionalInterface
public interface BlockTintSource {
    int color(BlockState state);
}
