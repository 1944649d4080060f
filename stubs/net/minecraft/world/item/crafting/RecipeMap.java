package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Minecraft's loaded recipes.
 */
public class RecipeMap {
    private final List<RecipeHolder<?>> recipes;

    private RecipeMap(List<RecipeHolder<?>> recipes) {
        this.recipes = recipes;
    }

    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
        List<RecipeHolder<?>> list = new java.util.ArrayList<>();
        recipes.forEach(list::add);
        return new RecipeMap(List.copyOf(list));
    }

    public Collection<RecipeHolder<?>> values() {
        return recipes;
    }
}
