package net.minecraft.world.item.crafting;

/**
 * Stand-in for Minecraft's recipe.
 */
public interface Recipe<T> {
}
