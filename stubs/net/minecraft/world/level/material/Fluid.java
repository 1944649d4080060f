package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;

/**
 * Stand-in for Minecraft's fluid; a fluid knows the bucket that holds it and its plain state.
 */
public abstract class Fluid {
    private final FluidState defaultFluidState = new FluidState(this);

    public abstract Item getBucket();

    public FluidState defaultFluidState() {
        return defaultFluidState;
    }
}
