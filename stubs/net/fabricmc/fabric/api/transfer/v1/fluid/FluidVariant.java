package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Stand-in for Fabric API's fluid variant: a fluid, or blank.
 */
public record FluidVariant(Fluid fluid) {
    public static FluidVariant blank() {
        return new FluidVariant(Fluids.EMPTY);
    }

    public boolean isBlank() {
        return fluid == Fluids.EMPTY;
    }
}
