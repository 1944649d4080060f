/*
 * Runs the aquarist table's container menu on both client and server: seven table slots in three
 * groups (food 0–2, egg 3–4, deco 5–6), then 27 main-inventory slots and 9 hotbar slots. A table
 * slot is active only while the block entity's GUI type matches its group. The rules in each
 * slot's mayPlace are repeated in quickMoveStack's shift-click routing. The constructor registers
 * a listener that calls slotsChanged on every table-inventory change, and removed unregisters it.
 * slotsChanged and clickMenuButton keep the selected deco recipe in step between data slot 2 and
 * the block entity.
 */
package net.fentevan.betterfishtanksmod.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerListener;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.entity.AquaristTableBlockEntity;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.recipe.AquaristTableRecipes;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;

public class AquaristTableMenu extends AbstractContainerMenu {

    /**
     * Public because the screen reads the GUI type, position and available deco recipes straight
     * from it.
     */
    public final AquaristTableBlockEntity blockEntity;
    private final ContainerLevelAccess containerAccess;
    /**
     * Three synced ints: 0 is crafting progress, 1 is max progress, 2 is the selected deco recipe
     * index (-1 for none). On the client these start as an empty SimpleContainerData(3) and are
     * filled in through addDataSlots.
     */
    private final ContainerData data;
    // Tells this menu of changes to the table's slots while it is open.
    private final ContainerListener inventoryListener = this::slotsChanged;

    /**
     * Client-side constructor: resolves the table from a position, with fresh local data that the
     * server's values overwrite once synced.
     */
    public AquaristTableMenu(int pContainerId, Inventory inventory, BlockPos pos) {
        this(pContainerId, inventory, getClientBlockEntity(inventory, pos), new SimpleContainerData(3));
    }

    /**
     * Looks up the block entity in the player's own level; no block entity, or one of another
     * type, ends in IllegalStateException rather than a half-built menu.
     */
    private static AquaristTableBlockEntity getClientBlockEntity(Inventory inventory, BlockPos pos) {
        var be = inventory.player.level().getBlockEntity(pos);
        if (be instanceof AquaristTableBlockEntity) {
            return (AquaristTableBlockEntity) be;
        }
        throw new IllegalStateException("Incorrect block entity at position!");
    }

    public AquaristTableMenu(int pContainerId, Inventory inventory, AquaristTableBlockEntity blockEntity, ContainerData data) {
        super(ModMenuTypes.AQUARIST_TABLE_MENU, pContainerId);
        checkContainerSize(inventory, 7);
        this.blockEntity = blockEntity;
        // Used by stillValid to check that the block at the table's position is still an aquarist
        // table and the player is close enough.
        this.containerAccess = ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos());
        this.data = data;
        // Without removing it in removed(), the table inventory would keep calling slotsChanged on
        // a closed menu.
        blockEntity.getInventory().addListener(inventoryListener);

        // Food slots
        addSlot(new Slot(blockEntity.getInventory(), 0, 113, 13) {
            @Override
            public boolean isActive() {
                return blockEntity.getGuiType() == GuiType.FOOD;
            }
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.DRIED_KELP) || stack.is(Items.COOKED_COD) || stack.is(Items.COOKED_SALMON) || stack.is(ModItems.MINI_SHRIMP_RAW) || stack.is(ModItems.PELLET_MIX);
            }
        });
        // Container slot 1 holds only the food container item.
        addSlot(new Slot(blockEntity.getInventory(), 1, 90, 22) {
            @Override
            public boolean isActive() {
                return blockEntity.getGuiType() == GuiType.FOOD;
            }
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(ModItems.FOOD_CONTAINER);
            }
        });
        // Food output, slot 2: mayPlace is false, so items can only be taken out. It overlaps egg
        // output slot 4 at (113, 54).
        addSlot(new Slot(blockEntity.getInventory(), 2, 113, 54) {
            @Override
            public boolean isActive() {
                return blockEntity.getGuiType() == GuiType.FOOD;
            }
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false; // Output slot
            }
        });

        // Egg slots
        addSlot(new Slot(blockEntity.getInventory(), 3, 113, 13) {
            @Override
            public boolean isActive() {
                return blockEntity.getGuiType() == GuiType.EGG;
            }
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(ModItems.COMMON_FISH_EGG) || stack.is(ModItems.UNCOMMON_FISH_EGG) || stack.is(ModItems.RARE_FISH_EGG) || stack.is(ModItems.EPIC_FISH_EGG) || stack.is(ModItems.EXOTIC_FISH_EGG) || stack.is(ModItems.LEGENDARY_FISH_EGG);
            }
        });
        addSlot(new Slot(blockEntity.getInventory(), 4, 113, 54) {
            @Override
            public boolean isActive() {
                return blockEntity.getGuiType() == GuiType.EGG;
            }
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false; // Output slot
            }
        });

        // Deco slots
        addSlot(new Slot(blockEntity.getInventory(), 5, 68, 35) {
            @Override
            public boolean isActive() {
                return blockEntity.getGuiType() == GuiType.DECO;
            }
            @Override
            public boolean mayPlace(ItemStack stack) {
                for (var recipe : AquaristTableRecipes.DECO_RECIPES) {
                    if (stack.is(recipe.getInput())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Deco output, slot 6. Because quickMoveStack also calls onTake, shift-clicking the result
        // consumes input as well.
        addSlot(new Slot(blockEntity.getInventory(), 6, 150, 35) {
            @Override
            public boolean isActive() {
                return blockEntity.getGuiType() == GuiType.DECO;
            }
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false; // Output slot
            }
            @Override
            public void onTake(Player pPlayer, ItemStack pStack) {
                // Each result taken costs one item from deco input slot 5, removed before the
                // normal take handling runs.
                blockEntity.getInventory().removeItem(5, 1); // Remove one item from input
                super.onTake(pPlayer, pStack);
            }
        });

        // Adding in this order fixes menu indices 0–6 (table), 7–33 (main inventory) and 34–42
        // (hotbar), which the constants in quickMoveStack and slots.get(5)/get(6) rely on.
        addPlayerInventory(inventory);
        addPlayerHotbar(inventory);
        addDataSlots(data);
    }

    /**
     * Network constructor: the server writes the table position into extraData, and this reads it
     * back to find the client's block entity.
     */
    public AquaristTableMenu(int pContainerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(pContainerId, inventory, getBlockEntity(inventory, extraData), new SimpleContainerData(3));
    }

    private static AquaristTableBlockEntity getBlockEntity(Inventory inventory, FriendlyByteBuf extraData) {
        var be = inventory.player.level().getBlockEntity(extraData.readBlockPos());
        if (be instanceof AquaristTableBlockEntity) {
            return (AquaristTableBlockEntity) be;
        }
        throw new IllegalStateException("Incorrect block entity at position!");
    }

    /**
     * Closing the menu in DECO mode clears the block entity's recipe index, so reopening starts
     * with nothing selected.
     */
    @Override
    public void removed(Player pPlayer) {
        super.removed(pPlayer);
        blockEntity.getInventory().removeListener(inventoryListener);
        if (blockEntity.getGuiType() == GuiType.DECO) {
            blockEntity.setRecipeIndex(-1); // Reset recipe index when menu closes
        }
    }

    /**
     * Runs from the inventory listener. In DECO mode, once input slot 5 is empty, no recipe can
     * apply, so both the block entity index and data slot 2 go back to -1.
     */
    @Override
    public void slotsChanged(Container pContainer) {
        super.slotsChanged(pContainer); // Call super first

        if (blockEntity.getGuiType() == GuiType.DECO) {
            if (slots.get(5).getItem().isEmpty()) {
                // The input slot for deco crafting is empty.
                // Reset the recipe index and clear the sync data.
                blockEntity.setRecipeIndex(-1);
                setSelectedRecipeIndex(-1); // Also update the client's visual state
            }
        }
    }

    /**
     * Called locally by the screen and again on the server through the button-click packet. pId -1
     * deselects; otherwise pId indexes the recipes whose input matches the item in slot 5, in
     * DECO_RECIPES order.
     */
    @Override
    public boolean clickMenuButton(Player pPlayer, int pId) {
        if (blockEntity.getGuiType() == GuiType.DECO) {
            if (pId == -1) { // Handle deselection
                setSelectedRecipeIndex(-1);
                blockEntity.setRecipeIndex(-1); // Clear recipe on block entity too

                // The client shows the change at once, without waiting for the server's slot sync.
                if (pPlayer.level().isClientSide()) {
                    slots.get(6).set(ItemStack.EMPTY); // Clear the output slot immediately on client
                }
                return true;
            }

            // Example: if slot 5 holds an item that is the input of DECO_RECIPES entries 2 and 5,
            // the list is [2, 5] and pId 1 picks entry 5.
            var availableRecipes = AquaristTableRecipes.DECO_RECIPES.stream()
                    .filter(recipe -> slots.get(5).getItem().is(recipe.getInput()))
                    .toList();

            if (pId >= 0 && pId < availableRecipes.size()) {
                var clickedRecipe = availableRecipes.get(pId);
                // globalIndex only confirms the recipe is in DECO_RECIPES; what gets stored, in
                // data slot 2 and on the block entity, is pId, the position in the filtered list.
                int globalIndex = AquaristTableRecipes.DECO_RECIPES.indexOf(clickedRecipe);

                if (globalIndex != -1) { // Ensure the recipe was found
                    setSelectedRecipeIndex(pId);

                    // On the client side, immediately update the output slot for instant feedback
                    if (pPlayer.level().isClientSide()) {
                        slots.get(6).set(clickedRecipe.getOutput().copy());
                    }

                    // Store the chosen recipe on the block entity
                    blockEntity.setRecipeIndex(pId);

                    return true;
                }
            }
        }
        // An out-of-range id, or any id outside DECO mode, is passed to the default handling.
        return super.clickMenuButton(pPlayer, pId);
    }
    /**
     * Shift-click handling. It returns a copy of the stack as it was before the move, or EMPTY
     * when nothing moved. Example: in FOOD mode, shift-clicking dried kelp from hotbar slot 36
     * goes to table slot 0; if slot 0 is full, it goes to main inventory 7–33 instead.
     */
    @Override
    public ItemStack quickMoveStack(Player playerIn, int index) {
        Slot sourceSlot = slots.get(index);
        if (sourceSlot == null || !sourceSlot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack sourceStack = sourceSlot.getItem();
        ItemStack copyOfSourceStack = sourceStack.copy();

        // --- Indices and Ranges ---
        final int TE_INVENTORY_SLOT_COUNT = 7; // Slots 0-6
        final int PLAYER_INVENTORY_START_INDEX = 7;
        // End indices are exclusive in moveItemStackTo, so 34 both ends the main inventory range
        // and starts the hotbar.
        final int PLAYER_INVENTORY_END_INDEX = 34;
        final int HOTBAR_START_INDEX = 34;
        final int HOTBAR_END_INDEX = 43;

        // Case 1: Moving from BlockEntity to Player
        if (index < TE_INVENTORY_SLOT_COUNT) {
            // Table slots empty into player slots 7–42 filling from the end (true), so the hotbar
            // fills before the main inventory.
            if (!this.moveItemStackTo(sourceStack, PLAYER_INVENTORY_START_INDEX, HOTBAR_END_INDEX, true)) {
                return ItemStack.EMPTY;
            }
        }
        // Case 2: Moving from Player to BlockEntity
        else if (index >= PLAYER_INVENTORY_START_INDEX) {
            boolean movedToTE = false;

            if (this.blockEntity.getGuiType() == GuiType.FOOD) {
                if (sourceStack.is(Items.DRIED_KELP) || sourceStack.is(Items.COOKED_COD) || sourceStack.is(Items.COOKED_SALMON) || sourceStack.is(ModItems.MINI_SHRIMP_RAW) || sourceStack.is(ModItems.PELLET_MIX)) {
                    movedToTE = this.moveItemStackTo(sourceStack, 0, 1, false); // Slot 0: Main Food
                } else if (sourceStack.is(ModItems.FOOD_CONTAINER)) {
                    movedToTE = this.moveItemStackTo(sourceStack, 1, 2, false); // Slot 1: Container
                }
            } else if (this.blockEntity.getGuiType() == GuiType.EGG) {
                if (sourceStack.is(ModItems.COMMON_FISH_EGG) || sourceStack.is(ModItems.UNCOMMON_FISH_EGG) || sourceStack.is(ModItems.RARE_FISH_EGG) || sourceStack.is(ModItems.EPIC_FISH_EGG) || sourceStack.is(ModItems.EXOTIC_FISH_EGG) || sourceStack.is(ModItems.LEGENDARY_FISH_EGG)) {
                    movedToTE = this.moveItemStackTo(sourceStack, 3, 4, false); // Slot 3: Egg
                }
            } else if (this.blockEntity.getGuiType() == GuiType.DECO) {
                // Check if the item is a valid input for ANY deco recipe
                for (var recipe : AquaristTableRecipes.DECO_RECIPES) {
                    if (sourceStack.is(recipe.getInput())) {
                        // Only the first matching recipe matters; slot 5 is the single deco
                        // target.
                        movedToTE = this.moveItemStackTo(sourceStack, 5, 6, false); // Slot 5: Main Deco Slot
                        break;
                    }
                }
            }

            // If the item could NOT be moved to a specific slot, move within player inventory
            if (!movedToTE) {
                if (index < HOTBAR_START_INDEX) { // From main inventory to hotbar
                    if (!this.moveItemStackTo(sourceStack, HOTBAR_START_INDEX, HOTBAR_END_INDEX, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (index < HOTBAR_END_INDEX) { // From hotbar to main inventory
                    if (!this.moveItemStackTo(sourceStack, PLAYER_INVENTORY_START_INDEX, PLAYER_INVENTORY_END_INDEX, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }
        }

        // moveItemStackTo shrinks sourceStack in place; an emptied slot is reset to EMPTY instead
        // of holding a zero-count stack.
        if (sourceStack.getCount() == 0) {
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }

        // Runs for every move that succeeds, so the deco output's onTake override also consumes
        // input on shift-click.
        sourceSlot.onTake(playerIn, sourceStack);
        return copyOfSourceStack;
    }

    public boolean stillValid(Player pPlayer) {
        return stillValid(containerAccess, pPlayer, ModBlocks.AQUARIST_TABLE);
    }

    /**
     * Player inventory indices 9–35 in three rows of nine, 18 px apart. Example: row 1, column 2
     * is index 20, drawn at (44, 102).
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    /**
     * Hotbar indices 0–8 sit on a single row at y 142, below the main inventory.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }

    /**
     * Scales progress to a 29 px bar. Example: progress 10 of 100 gives 11 * 29 / 100 = 3 in
     * integer math; progress 99 gives 29. A zero value for either one gives 0, which also avoids
     * dividing by zero.
     */
    public int getScaledProgress() {
        int progress = this.data.get(0);
        int maxProgress = this.data.get(1);
        int progressArrowSize = 29;

        return maxProgress != 0 && progress != 0 ? (progress + 1) * progressArrowSize / maxProgress : 0;
    }

    public int getSelectedRecipeIndex() {
        return this.data.get(2);
    }

    public void setSelectedRecipeIndex(int index) {
        this.data.set(2, index);
    }
}
