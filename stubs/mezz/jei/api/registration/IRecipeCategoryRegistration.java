package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;

/**
 * Stand-in for JEI's registration of recipe categories; it keeps them in order and refuses a
 * second category of a recipe type.
 */
public class IRecipeCategoryRegistration {
    private final IJeiHelpers jeiHelpers;
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();

    public IRecipeCategoryRegistration(IJeiHelpers jeiHelpers) {
        this.jeiHelpers = jeiHelpers;
    }

    public IJeiHelpers getJeiHelpers() {
        return jeiHelpers;
    }

    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            for (IRecipeCategory<?> known : categories) {
                if (known.getRecipeType().equals(category.getRecipeType())) {
                    throw new IllegalArgumentException("Recipe category already registered for " + category.getRecipeType());
                }
            }
            categories.add(category);
        }
    }

    /**
     * JEI's registration is an interface with no such accessor; the stub hands out the live list
     * it fills so registered categories can be read back.
     */
    public List<IRecipeCategory<?>> categories() {
        return categories;
    }
}
