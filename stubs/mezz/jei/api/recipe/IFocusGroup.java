package mezz.jei.api.recipe;

/**
 * Stand-in for JEI's focuses (the ingredient a player looked up) of a recipe page; none here.
 */
public final class IFocusGroup {
}
