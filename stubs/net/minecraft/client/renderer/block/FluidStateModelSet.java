package net.minecraft.client.renderer.block;

import java.util.Map;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Stand-in for Minecraft's baked fluid models by fluid.
 */
public class FluidStateModelSet {
    private final Map<Fluid, FluidModel> models;

    public FluidStateModelSet(Map<Fluid, FluidModel> models) {
        this.models = models;
    }

    public FluidModel get(FluidState state) {
        FluidModel model = models.get(state.getType());
        if (model == null) throw new IllegalStateException("No fluid model for " + state.getType());
        return model;
    }
}
