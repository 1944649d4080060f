package net.fentevan.betterfishtanksmod.fluid;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

/**
 * Lava that fish tanks hold and show see-through; a lava bucket fills and drains it.
 */
public abstract class TranslucentLavaFluid extends FlowingFluid {
    @Override
    public Fluid getFlowing() {
        return ModFluids.FLOWING_TRANSLUCENT_LAVA;
    }

    @Override
    public Fluid getSource() {
        return ModFluids.SOURCE_TRANSLUCENT_LAVA;
    }

    @Override
    public Item getBucket() {
        // Draining gives the ordinary lava bucket, so tanks take vanilla lava in and give it back
        // the same way.
        return Items.LAVA_BUCKET;
    }

    /**
     * Each of the two fluids gets a class of its own.
     */
    public static class Flowing extends TranslucentLavaFluid {
    }

    public static class Source extends TranslucentLavaFluid {
    }
}
