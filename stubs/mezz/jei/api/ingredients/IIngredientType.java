package mezz.jei.api.ingredients;

/**
 * Stand-in for JEI's kind of ingredient; each kind is one instance.
 */
public final class IIngredientType<T> {
}
