package mezz.jei.api.recipe;

/**
 * Stand-in for JEI's role of a recipe slot.
 */
public enum RecipeIngredientRole {
    INPUT, OUTPUT
}
