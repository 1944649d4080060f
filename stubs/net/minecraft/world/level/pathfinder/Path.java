package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/**
 * Stand-in for Minecraft's path: here a straight line to its target block.
 */
public class Path {
    private final BlockPos target;

    public Path(BlockPos target) {
        this.target = target;
    }

    public BlockPos getTarget() {
        return target;
    }
}
