package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.types.IRecipeType;

/**
 * Stand-in for JEI's registration of recipes; it keeps each type's recipes in the order added, and
 * a category shows the recipes of its own type.
 */
public class IRecipeRegistration {
    private final Map<IRecipeType<?>, List<Object>> recipes = new HashMap<>();

    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(added);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(IRecipeType<T> recipeType) {
        return (List<T>) List.copyOf(recipes.getOrDefault(recipeType, List.of()));
    }
}
