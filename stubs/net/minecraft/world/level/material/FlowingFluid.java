package net.minecraft.world.level.material;

/**
 * Stand-in for Minecraft's fluid with a source and a flowing form.
 */
public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getFlowing();

    public abstract Fluid getSource();
}
