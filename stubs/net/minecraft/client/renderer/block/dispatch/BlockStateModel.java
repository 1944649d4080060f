package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.util.RandomSource;

/**
 * Stand-in for Minecraft's baked block state model: it adds the parts it draws, picking variants
 * with the random source.
 */
@FunctionalInterface
public interface BlockStateModel {
    void collectParts(RandomSource random, List<BlockModelPart> parts);
}
