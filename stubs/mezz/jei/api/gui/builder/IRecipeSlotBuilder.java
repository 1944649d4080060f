package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Stand-in for JEI's builder of one recipe slot: its role, position and the stacks it cycles
 * through (item stacks are the only ingredients here).
 */
public class IRecipeSlotBuilder {
    private final RecipeIngredientRole role;
    private final int x;
    private final int y;
    private final List<ItemStack> stacks = new ArrayList<>();

    IRecipeSlotBuilder(RecipeIngredientRole role, int x, int y) {
        this.role = role;
        this.x = x;
        this.y = y;
    }

    /** Every item that fits the ingredient, one stack each. */
    public IRecipeSlotBuilder add(Ingredient ingredient) {
        for (Item item : ingredient.items()) stacks.add(new ItemStack(item));
        return this;
    }

    public IRecipeSlotBuilder add(ItemStack stack) {
        stacks.add(stack);
        return this;
    }

    public <T> IRecipeSlotBuilder addIngredients(IIngredientType<T> type, List<T> ingredients) {
        // The type is ignored and each ingredient is cast to ItemStack; JEI honors any type.
        for (T ingredient : ingredients) stacks.add((ItemStack) ingredient);
        return this;
    }

    public RecipeIngredientRole role() {
        return role;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public List<ItemStack> stacks() {
        return stacks;
    }
}
