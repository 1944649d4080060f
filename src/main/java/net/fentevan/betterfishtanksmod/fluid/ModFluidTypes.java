/*
 * Identifiers in the mod's namespace for the still and flowing textures of the translucent lava.
 */
package net.fentevan.betterfishtanksmod.fluid;

import net.minecraft.resources.Identifier;

/**
 * Texture locations of the translucent lava.
 */
public class ModFluidTypes {
    public static final Identifier LAVA_STILL_RL = Identifier.fromNamespaceAndPath("betterfishtanks", "block/translucent_lava_still");
    public static final Identifier LAVA_FLOWING_RL = Identifier.fromNamespaceAndPath("betterfishtanks", "block/translucent_lava_flowing");
}
