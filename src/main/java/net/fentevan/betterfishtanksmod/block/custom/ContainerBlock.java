package net.fentevan.betterfishtanksmod.block.custom;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.fentevan.betterfishtanksmod.item.ModItems;

/**
 * A placeable food container; its item feeds fish tanks, losing one use per refill.
 */
public class ContainerBlock extends Block {
    public ContainerBlock(Properties properties) {
        super(properties);
    }

    /**
     * True only for the four container items. Other food and an empty stack give false.
     */
    public static boolean isFoodContainer(ItemStack stack) {
        return stack.is(ModItems.FOOD_FLAKES_CONTAINER) || stack.is(ModItems.FOOD_DRIEDKELP_CONTAINER)
                || stack.is(ModItems.FOOD_MINISHRIMP_CONTAINER) || stack.is(ModItems.FOOD_PELLETS_CONTAINER);
    }
}
