/*
 * Serves as the container menu for a fish tank block entity. It lays out the tank's slots first
 * (food, paged decoration slots, output, floor) and then the 36 player inventory slots. It exposes
 * eight integers from a ContainerData, which hold progress, fish count, food, floor count,
 * decoration capacity and the current page. Decoration slots report themselves inactive unless
 * they fall within capacity and on the current page. Shift-click routes each item by its type into
 * the food, floor or decoration slots. Closing the menu releases the block entity and asks it to
 * synchronize its decorations.
 */
package net.fentevan.betterfishtanksmod.screen;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.item.ModItems;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class FishTankMenu extends AbstractContainerMenu {
    private static final Logger LOGGER = LogUtils.getLogger();
    public final FishTankBlockEntity blockEntity;
    private final ContainerLevelAccess levelAccess;
    private final ContainerData data;

    public FishTankMenu(int containerId, Inventory inv, BlockPos pos) {
        // Looks up whatever block entity sits at pos and pairs it with a fresh eight-value data
        // holder; the main constructor casts it, so anything other than a FishTankBlockEntity
        // there throws.
        this(containerId, inv, inv.player.level().getBlockEntity(pos), new SimpleContainerData(8));
    }

    public FishTankMenu(int containerId, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.FISH_TANK_MENU, containerId);
        checkContainerSize(inv, FishTankBlockEntity.TOTAL_SLOTS); // food + 20 deco slots + output + floor
        this.blockEntity = ((FishTankBlockEntity) entity);
        // Paired with stopOpen in removed, so every opened menu is balanced by one close.
        blockEntity.startOpen(inv.player);

        this.levelAccess = ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos());
        this.data = data;

        // Food slot (index 0)
        this.addSlot(new Slot(blockEntity, FishTankBlockEntity.FOOD_SLOT, 143, 17));

        // Dynamic deco slots (indices 1-20) - always created but visibility controlled by page
        for (int i = 0; i < FishTankBlockEntity.MAX_DECO_SLOTS_POSSIBLE; i++) {
            final int slotIndex = FishTankBlockEntity.UPGRADE_SLOT_START + i;
            // Each page shows 5 slots at the same fixed positions

            int xPos, yPos;
            // Positions repeat every five decoration slots, so slots on different pages share a
            // spot; for example i = 7 gives 7 % 5 = 2, which is (35, 26), the same as i = 2.
            if (i % 5 == 0) {
                xPos = 17;
                yPos = 17;
            } else if (i % 5 == 1) {
                xPos = 17;
                yPos = 35;
            } else if (i % 5 == 2) {
                xPos = 35;
                yPos = 26;
            } else if (i % 5 == 3) {
                xPos = 35;
                yPos = 44;
            } else { // i % 5 == 4
                xPos = 17;
                yPos = 53;
            }

            // Modified slot to handle "active" state
            final int finalI = i;
            // Slot objects exist for every possible decoration index, and isActive decides which
            // of them are shown and usable, so changing capacity or page never rebuilds the slot
            // list.
            this.addSlot(new Slot(blockEntity, slotIndex, xPos, yPos) {
                @Override
                public boolean isActive() {
                    // Check if this slot index is valid for the current max capacity
                    if (finalI >= blockEntity.getMaxDecoSlots()) {
                        return false;
                    }
                    // Handle visibility/interaction based on page
                    int myPage = finalI / FishTankBlockEntity.MAX_DECO_SLOTS_PER_PAGE;
                    // A slot is active only if its index is below the block entity's decoration
                    // capacity and its page (index divided by MAX_DECO_SLOTS_PER_PAGE) equals the
                    // page held in data slot 7.
                    return myPage == getCurrentPage();
                }

                @Override
                public boolean mayPlace(@NotNull ItemStack stack) {
                    // Accepts any stack that the block entity maps to a decoration type other than
                    // NONE; quickMoveStack applies the same test.
                    return blockEntity.getDecorationTypeFromItemStack(stack)
                            != DecorationType.NONE;
                }

                @Override
                public int getMaxStackSize() {
                    // Each decoration slot holds a single item.
                    return 1;
                }
            });
        }

        // Output slot (index 21) - nothing can be placed here
        this.addSlot(new Slot(blockEntity, FishTankBlockEntity.EGG_SLOT, 143, 58) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                // Players can take items out of this slot but never insert them, including by
                // shift-click.
                return false;
            }
        });

        // Floor material slot (index 22)
        this.addSlot(new Slot(blockEntity, FishTankBlockEntity.FLOORING_SLOT, 88, 49) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                // Keep this list in step with the floor branch of quickMoveStack, which repeats
                // it.
                return stack.is(Items.SAND) || stack.is(Items.GRAVEL) ||
                        stack.is(Items.RED_SAND) || stack.is(Items.NETHERRACK) ||
                        stack.is(Items.SOUL_SAND) || stack.is(Items.SOUL_SOIL) ||
                        stack.is(Items.MOSS_BLOCK) || isConcretePowder(stack);
            }

            @Override
            public int getMaxStackSize() {
                // The floor slot holds one block, as setItem keeps only one.
                return 1;
            }
        });

        // Player inventory slots
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Main inventory rows use player inventory indices 9 to 35; for example i = 1, l =
                // 0 gives index 18, drawn at (8, 102).
                this.addSlot(new Slot(inv, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }

        for (int i = 0; i < 9; ++i) {
            // Hotbar indices 0 to 8 sit in one row at y 142, after the 27 main slots in menu
            // order.
            this.addSlot(new Slot(inv, i, 8 + i * 18, 142));
        }

        // Registers all data values for syncing: 0 remaining progress, 1 total progress, 2 fish, 3
        // food, 4 max food, 5 floor block count, 6 deco capacity, 7 current page.
        addDataSlots(data);
    }

    private boolean isConcretePowder(ItemStack stack) {
        return stack.is(Items.WHITE_CONCRETE_POWDER) ||
                stack.is(Items.ORANGE_CONCRETE_POWDER) ||
                stack.is(Items.MAGENTA_CONCRETE_POWDER) ||
                stack.is(Items.LIGHT_BLUE_CONCRETE_POWDER) ||
                stack.is(Items.YELLOW_CONCRETE_POWDER) ||
                stack.is(Items.LIME_CONCRETE_POWDER) ||
                stack.is(Items.PINK_CONCRETE_POWDER) ||
                stack.is(Items.GRAY_CONCRETE_POWDER) ||
                stack.is(Items.LIGHT_GRAY_CONCRETE_POWDER) ||
                stack.is(Items.CYAN_CONCRETE_POWDER) ||
                stack.is(Items.PURPLE_CONCRETE_POWDER) ||
                stack.is(Items.BLUE_CONCRETE_POWDER) ||
                stack.is(Items.BROWN_CONCRETE_POWDER) ||
                stack.is(Items.GREEN_CONCRETE_POWDER) ||
                stack.is(Items.RED_CONCRETE_POWDER) ||
                stack.is(Items.BLACK_CONCRETE_POWDER);
    }

    /**
     * Reads the server config flag directly rather than a synced data value.
     */
    public boolean needsFood() {
        return ModConfig.Server.REQUIRE_FOOD;
    }

    @Override
    public void removed(Player pPlayer) {
        super.removed(pPlayer);
        // Release the block entity before synchronizing decorations, after the base class has
        // handled the closing player.
        blockEntity.stopOpen(pPlayer);
        blockEntity.synchronizeDecorations();
    }

    public boolean isBrewing() {
        // True while remaining progress is positive, since index 0 counts down.
        return data.get(0) > 0;
    }

    /**
     * Converts countdown progress into arrow pixels; for example total 200 and remaining 50 gives
     * (200 - 50) * 28 / 200 = 21. It returns 0 when idle or when total is 0, which avoids dividing
     * by zero.
     */
    public int getScaledProgress() {
        int progress = this.data.get(0); // Remaining progress
        int maxProgress = this.data.get(1); // Total progress
        int arrowHeight = 28;

        if (maxProgress > 0 && progress > 0) {
            // Calculate how much is done
            int doneProgress = maxProgress - progress;
            // Scale to available height
            return doneProgress * arrowHeight / maxProgress;
        }
        return 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returns a copy of the original stack when something moved, or EMPTY to end the repeated
        // shift-click loop.
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            itemstack = stack.copy();

            // Menu order is container slots 0 to TOTAL_SLOTS - 1, then 27 main inventory slots,
            // then 9 hotbar slots; these bounds depend on that order from the constructor.
            int containerSlots = FishTankBlockEntity.TOTAL_SLOTS;
            int playerInvStart = containerSlots;
            int playerHotbarStart = playerInvStart + 27;
            int playerInvEnd = playerHotbarStart + 9;

            if (index < containerSlots) {
                // Move from container to player
                if (!this.moveItemStackTo(stack, playerInvStart, playerInvEnd, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Move from player to container
                // 1. Try food
                boolean moved = false;
                // Food items only try the food slot; if it is full, moved stays false and the
                // stack falls through to the inventory and hotbar swap below.
                if (stack.is(Items.DRIED_KELP) || stack.is(ModItems.FOOD_DRIEDKELP_CONTAINER) ||
                        stack.is(ModItems.FOOD_FLAKES_CONTAINER) || stack.is(ModItems.FOOD_MINISHRIMP_CONTAINER) ||
                        stack.is(ModItems.FOOD_PELLETS_CONTAINER)) {
                    if (this.moveItemStackTo(stack, FishTankBlockEntity.FOOD_SLOT, FishTankBlockEntity.FOOD_SLOT + 1, false)) moved = true;
                }

                // 2. Try floor material
                else if (stack.is(Items.SAND) || stack.is(Items.GRAVEL) || stack.is(Items.RED_SAND) ||
                        stack.is(Items.NETHERRACK) || stack.is(Items.SOUL_SAND) || stack.is(Items.SOUL_SOIL) ||
                        stack.is(Items.MOSS_BLOCK) || isConcretePowder(stack)) {
                    if (this.moveItemStackTo(stack, FishTankBlockEntity.FLOORING_SLOT, FishTankBlockEntity.FLOORING_SLOT + 1, false)) moved = true;
                }

                // 3. Try deco slots
                else {
                    if (blockEntity.getDecorationTypeFromItemStack(stack) != DecorationType.NONE) {
                        // Deco range is slots 1 up to the tank's open slot count (the end is
                        // exclusive), so nothing lands in slots hidden beyond its capacity.
                        if (this.moveItemStackTo(stack, FishTankBlockEntity.UPGRADE_SLOT_START,
                                FishTankBlockEntity.UPGRADE_SLOT_START + blockEntity.getMaxDecoSlots(), false)) moved = true;
                    }
                }

                // Stacks with no tank slot to go to, or whose target is full, shuffle between main
                // inventory and hotbar instead.
                if (!moved) {
                    // Move between player storage and hotbar
                    if (index >= playerInvStart && index < playerHotbarStart) {
                        if (!this.moveItemStackTo(stack, playerHotbarStart, playerInvEnd, false)) {
                            return ItemStack.EMPTY;
                        }
                    } else if (index >= playerHotbarStart && index < playerInvEnd) {
                        if (!this.moveItemStackTo(stack, playerInvStart, playerHotbarStart, false)) {
                            return ItemStack.EMPTY;
                        }
                    }
                }
            }

            // An emptied source slot is cleared explicitly; otherwise setChanged records the
            // reduced count.
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return itemstack;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block entity is gone or the player is out of reach.
        return Container.stillValidBlockEntity(this.blockEntity, player);
    }

    public int getFishCount() {
        return data.get(2);
    }

    public int getFoodLevel() {
        return data.get(3);
    }

    public int getMaxFoodLevel() {
        return data.get(4);
    }

    public int getFloorBlockCount() {
        return data.get(5);
    }

    // Pagination methods
    public int getMaxDecoSlots() {
        return data.get(6);
    }

    public int getCurrentPage() {
        return data.get(7);
    }

    public void setCurrentPage(int page) {
        // Writes the page into data slot 7, which decoration slots read in isActive.
        data.set(7, page);
    }

    public int getTotalPages() {
        int max = getMaxDecoSlots();
        if (max <= 0) return 1;
        // Ceiling division of capacity by page size; for example 12 slots at 5 per page gives (12
        // + 4) / 5 = 3, and no capacity still counts as one page.
        return (max + FishTankBlockEntity.MAX_DECO_SLOTS_PER_PAGE - 1) / FishTankBlockEntity.MAX_DECO_SLOTS_PER_PAGE;
    }

    public boolean hasPreviousPage() {
        return getCurrentPage() > 0;
    }

    public boolean hasNextPage() {
        // A next page exists if its first slot index is still below capacity; for example page 1
        // with 5 per page and capacity 10 gives 10 < 10, which is false.
        return (getCurrentPage() + 1) * FishTankBlockEntity.MAX_DECO_SLOTS_PER_PAGE < getMaxDecoSlots();
    }
}
