package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

/**
 * Stand-in for Minecraft's loaded recipe with its id.
 */
public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id, T value) {
}
