package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;

/**
 * Stand-in for Minecraft's fluid; a fluid knows the bucket that holds it.
 */
public abstract class Fluid {
    public abstract Item getBucket();
}
