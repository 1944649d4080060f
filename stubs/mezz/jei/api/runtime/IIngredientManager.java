package mezz.jei.api.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for JEI's ingredient list: the default stack of every registered item when it is made,
 * less what is removed at runtime.
 */
public class IIngredientManager {
    private final List<ItemStack> itemStacks = new ArrayList<>();

    public IIngredientManager() {
        for (Item item : BuiltInRegistries.ITEM) {
            ItemStack stack = item.getDefaultInstance();
            if (!stack.isEmpty()) itemStacks.add(stack);
        }
    }

    @SuppressWarnings("unchecked")
    public <V> List<V> getAllIngredients(IIngredientType<V> type) {
        return type == VanillaTypes.ITEM_STACK ? (List<V>) List.copyOf(itemStacks) : List.of();
    }

    /** Removes every listed stack of the same item and components as one given. */
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) {
        if (type != VanillaTypes.ITEM_STACK) return;
        for (V ingredient : ingredients) {
            itemStacks.removeIf(shown -> ItemStack.isSameItemSameComponents(shown, (ItemStack) ingredient));
        }
    }
}
