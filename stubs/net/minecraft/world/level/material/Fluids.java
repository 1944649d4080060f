package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Stand-in for Minecraft's fluids: empty, water and lava.
 */
public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override
        public Item getBucket() {
            return Items.AIR;
        }
    });
    public static final FlowingFluid WATER = register("water", new VanillaFluid(true));
    public static final FlowingFluid LAVA = register("lava", new VanillaFluid(false));

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(name), fluid);
    }

    /**
     * Returns itself from both getFlowing and getSource, unlike Minecraft, where each of water and
     * lava has separate source and flowing fluids.
     */
    private static final class VanillaFluid extends FlowingFluid {
        private final boolean water;

        VanillaFluid(boolean water) {
            this.water = water;
        }

        @Override
        public Item getBucket() {
            return water ? Items.WATER_BUCKET : Items.LAVA_BUCKET;
        }

        @Override
        public Fluid getFlowing() {
            return this;
        }

        @Override
        public Fluid getSource() {
            return this;
        }
    }
}
