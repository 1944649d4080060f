package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Minecraft's recipe manager: a data pack (re)load hands it the loaded recipes,
 * which it keeps.
 */
public class RecipeManager {
    private RecipeMap recipes = RecipeMap.create(List.of());

    /** The end of a data pack load: the loaded recipes become the server's recipes. */
    public void apply(RecipeMap recipeMap) {
        this.recipes = recipeMap;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }
}
