package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's fluid state: the fluid at a spot.
 */
public class FluidState {
    private final Fluid type;

    public FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() {
        return type;
    }

    /**
     * The block the fluid stands as; the stand-in world has no fluid blocks, so this is air.
     */
    public BlockState createLegacyBlock() {
        return Blocks.AIR.defaultBlockState();
    }
}
