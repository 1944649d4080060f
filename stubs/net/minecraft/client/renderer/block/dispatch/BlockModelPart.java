package net.minecraft.client.renderer.block.dispatch;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's part of a baked block model, known by its model file and, for a block's
 * own model, the block state it shows (null for standalone models).
 */
public record BlockModelPart(Identifier model, BlockState blockState) {
}
