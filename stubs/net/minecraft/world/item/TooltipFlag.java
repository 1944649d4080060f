package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's tooltip detail flag.
 */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
