/*
 * Villager AI goal that walks to a fish tank whose food level is below its maximum, within the
 * base goal's 16-block search, and feeds it one item from the villager's inventory. canUse
 * requires the villager to carry fish food before the base search runs, and isValidTarget accepts
 * only tanks that are not full. tick feeds the tank once the target is reached. The fed flag,
 * reset in start, then ends the run through canContinueToUse.
 */
package net.fentevan.betterfishtanksmod.entity.ai;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.MoveToBlockGoal;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.item.ModItems;

public class FeedFishTankGoal extends MoveToBlockGoal {
    private final Villager villager;
    private boolean fed;

    public FeedFishTankGoal(Villager villager, double speedModifier) {
        super(villager, speedModifier, 16); // 16-block search radius
        this.villager = villager;
    }

    @Override
    public boolean canUse() {
        boolean hasFood = villager.getInventory().hasAnyOf(
                Set.of(
                        ModItems.FOOD_FLAKES_CONTAINER,
                        ModItems.FOOD_DRIEDKELP_CONTAINER,
                        ModItems.FOOD_MINISHRIMP_CONTAINER,
                        ModItems.FOOD_PELLETS_CONTAINER,
                        Items.DRIED_KELP
                )
        );
        // Checking the inventory first skips the block search when the villager has nothing to
        // feed.
        if (!hasFood) return false;
        return super.canUse();
    }

    @Override
    public void start() {
        super.start();
        this.fed = false;
    }

    @Override
    public boolean canContinueToUse() {
        // The run ends once the villager has fed the tank.
        return !this.fed && super.canContinueToUse();
    }

    @Override
    protected boolean isValidTarget(LevelReader level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        // Any other block entity, or none at all, is never a valid target.
        if (be instanceof FishTankBlockEntity tank) {
            return tank.getFoodLevel() < tank.getMaxFoodLevel();
        }
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.isReachedTarget()) {
            BlockEntity be = villager.level().getBlockEntity(this.blockPos);
            if (be instanceof FishTankBlockEntity tank) {
                // The first matching slot by index is used, and its stack is the slot's own, so
                // shrinking it by one removes the item from the villager's inventory.
                ItemStack foodStack = getFoodFromInventory();
                if (!foodStack.isEmpty()) {
                    if (foodStack.is(Items.DRIED_KELP)) {
                        // Plain dried kelp adds 5 food per item, while each container item adds
                        // 20.
                        tank.addFood(5);
                        foodStack.shrink(1);
                    } else { // Handles ModItems.FOOD_FLAKES_CONTAINER, etc.
                        tank.addFood(20);
                        foodStack.shrink(1);
                    }
                }
            }
            // fed is set even when the block is no longer a tank or no food was found, so reaching
            // the target always ends the run.
            this.fed = true;
        }
    }

    private ItemStack getFoodFromInventory() {
        for (int i = 0; i < villager.getInventory().getContainerSize(); ++i) {
            ItemStack stack = villager.getInventory().getItem(i);
            if (stack.is(ModItems.FOOD_FLAKES_CONTAINER) ||
                    stack.is(ModItems.FOOD_DRIEDKELP_CONTAINER) ||
                    stack.is(ModItems.FOOD_MINISHRIMP_CONTAINER) ||
                    stack.is(ModItems.FOOD_PELLETS_CONTAINER) ||
                    stack.is(Items.DRIED_KELP)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
