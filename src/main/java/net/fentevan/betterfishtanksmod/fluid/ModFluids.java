/*
 * Registers the source and flowing forms of a translucent lava fluid in the fluid registry under
 * the betterfishtanks namespace and keeps the returned instances in static fields. The fields stay
 * null until register is called.
 */
package net.fentevan.betterfishtanksmod.fluid;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ModFluids {
    public static TranslucentLavaFluid.Source SOURCE_TRANSLUCENT_LAVA;
    public static TranslucentLavaFluid.Flowing FLOWING_TRANSLUCENT_LAVA;

    public static void register() {
        SOURCE_TRANSLUCENT_LAVA = Registry.register(BuiltInRegistries.FLUID,
                Identifier.fromNamespaceAndPath("betterfishtanks", "translucent_lava_source"),
                new TranslucentLavaFluid.Source());

        FLOWING_TRANSLUCENT_LAVA = Registry.register(BuiltInRegistries.FLUID,
                Identifier.fromNamespaceAndPath("betterfishtanks", "translucent_lava_flowing"),
                new TranslucentLavaFluid.Flowing());
    }
}
