package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;

/**
 * Stand-in for JEI's builder a category lays a recipe's slots out with; it keeps the slots in the
 * order they were added.
 */
public class IRecipeLayoutBuilder {
    private final List<IRecipeSlotBuilder> slots = new ArrayList<>();

    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        IRecipeSlotBuilder slot = new IRecipeSlotBuilder(role, x, y);
        slots.add(slot);
        return slot;
    }

    public List<IRecipeSlotBuilder> slots() {
        return slots;
    }
}
