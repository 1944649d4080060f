package net.minecraft.world.inventory;

/**
 * Stand-in for Minecraft's kinds of slot click.
 */
public enum ClickType {
    /**
     * Minecraft has more kinds, such as SWAP and THROW.
     */
    PICKUP, QUICK_MOVE
}
