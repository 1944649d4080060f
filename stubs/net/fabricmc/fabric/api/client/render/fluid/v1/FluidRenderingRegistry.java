package net.fabricmc.fabric.api.client.render.fluid.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.material.Fluid;

/**
 * Stand-in for Fabric's fluid rendering registry: gives a fluid's still and flowing forms a model.
 */
public final class FluidRenderingRegistry {
    private FluidRenderingRegistry() {}

    /**
     * Both forms draw with the model once the models are loaded again.
     */
    public static void register(Fluid still, Fluid flowing, FluidModel.Unbaked model) {
        Minecraft.getInstance().getModelManager().registerFluidModel(still, model);
        Minecraft.getInstance().getModelManager().registerFluidModel(flowing, model);
    }
}
