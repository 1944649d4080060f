package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for JEI's ingredient types of the game itself (item stacks only).
 */
public final class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM_STACK = new IIngredientType<>();

    private VanillaTypes() {}
}
