package net.minecraft.world.item.component;

/**
 * Stand-in for Minecraft's tooltip display settings.
 */
public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
