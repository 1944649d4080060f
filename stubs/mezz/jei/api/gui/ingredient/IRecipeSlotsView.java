package mezz.jei.api.gui.ingredient;

/**
 * Stand-in for JEI's view of a laid-out recipe's slots, handed to a category's draw (which reads
 * nothing from it here).
 */
public final class IRecipeSlotsView {
}
