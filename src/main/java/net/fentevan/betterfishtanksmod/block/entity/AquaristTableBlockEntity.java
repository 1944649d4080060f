/*
 * Runs the aquarist table, a seven-slot container that works in one of three modes chosen through
 * the menu. In FOOD and EGG mode, the server tick counts progress while hasRecipe holds, then
 * calls craftItem, which uses up the inputs and fills that mode's output slot. In DECO mode, the
 * tick and setRecipeIndex refresh a preview in slot 6 from the item in slot 5 and the selected
 * recipe index. The mode also decides which slots hoppers can reach through getSlotsForFace and
 * the two face checks. Items, progress, mode and recipe index are saved and sent to clients
 * through the update tag, and the ContainerData keeps an open menu in step.
 */
package net.fentevan.betterfishtanksmod.block.entity;

import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.loot.FishClassLootManager;
import net.fentevan.betterfishtanksmod.recipe.AquaristTableRecipes;
import net.fentevan.betterfishtanksmod.screen.AquaristTableMenu;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;

import org.jetbrains.annotations.Nullable;

public class AquaristTableBlockEntity extends BlockEntity implements ExtendedMenuProvider<BlockPos>, WorldlyContainer {

    // Inventar-Layout (7 Slots):
    // Slot 0: Eingabe Nahrung
    // Slot 1: Eingabe Nahrungscontainer
    // Slot 2: Ausgabe Nahrung
    // Slot 3: Eingabe Fischei
    // Slot 4: Ausgabe Fisch
    // Slot 5: Eingabe Deko
    // Slot 6: Ausgabe Deko
    private final SimpleContainer inventory = new SimpleContainer(7) {
        @Override
        public void setChanged() {
            super.setChanged();
            // Forwards every change made through the inner container, including changes from the
            // menu, so the block entity is marked dirty and its contents get saved.
            AquaristTableBlockEntity.this.setChanged();
        }
    };

    /**
     * Three values synced to the open menu: index 0 is progress, 1 is maxProgress and 2 is
     * selectedRecipeIndex. Other indexes read as 0, and writes to them are ignored.
     */
    protected final ContainerData data;
    private int progress = 0;
    /**
     * This is only a starting value. While a recipe is valid, tick overwrites it with 300 for FOOD
     * or 2400 for EGG.
     */
    private int maxProgress = 300;
    private GuiType currentGuiType = GuiType.DECO;
    /**
     * -1 means no deco recipe is selected. Any other value indexes the recipes that match slot 5,
     * not the full recipe list.
     */
    private int selectedRecipeIndex = -1;

    public AquaristTableBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.AQUARIST_TABLE_BE, pos, blockState);
        this.data = new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> AquaristTableBlockEntity.this.progress;
                    case 1 -> AquaristTableBlockEntity.this.maxProgress;
                    case 2 -> AquaristTableBlockEntity.this.selectedRecipeIndex;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                switch (index) {
                    case 0 -> AquaristTableBlockEntity.this.progress = value;
                    case 1 -> AquaristTableBlockEntity.this.maxProgress = value;
                    // Goes through setRecipeIndex instead of writing the field, so a selection
                    // made in the menu also refreshes the deco preview at once.
                    case 2 -> AquaristTableBlockEntity.this.setRecipeIndex(value);
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
    }

    public GuiType getGuiType() {
        return currentGuiType;
    }

    /**
     * A mode switch clears the selection and restarts progress. UPDATE_ALL sends the change to
     * clients, so they see the new mode through getUpdatePacket.
     */
    public void setGuiType(GuiType type) {
        this.currentGuiType = type;
        this.selectedRecipeIndex = -1;
        this.progress = 0;
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public void setRecipeIndex(int index) {
        // Any negative value collapses to -1, so -5 becomes -1. Values that are too large are kept
        // and simply produce no preview in updateDecoOutput.
        this.selectedRecipeIndex = Math.max(index, -1);
        if (currentGuiType == GuiType.DECO) {
            updateDecoOutput();
        }
        setChanged();
    }

    public List<ItemStack> getAvailableDecoRecipes() {
        ItemStack input = this.inventory.getItem(5);
        if (input.isEmpty()) {
            return List.of();
        }
        // Keeps the DECO_RECIPES order, the same filter and order that updateDecoOutput uses, so a
        // position in this list can be sent back as the selected recipe index. The outputs are
        // copied, so callers cannot change the shared recipe stacks.
        return AquaristTableRecipes.DECO_RECIPES.stream()
                .filter(recipe -> input.is(recipe.getInput()))
                .map(recipe -> recipe.getOutput().copy())
                .collect(Collectors.toList());
    }

    // --- WorldlyContainer Implementierung ---
    @Override
    public int[] getSlotsForFace(Direction side) {
        if (currentGuiType == GuiType.DECO) {
            // Hopper erhalten keinen Zugriff im DECO-Modus
            return new int[]{};
        }

        // For any mode that reaches this point other than FOOD, the top exposes egg slot 3 and the
        // bottom exposes fish slot 4.
        if (side == Direction.UP) {
            // Eingabeslots für Nahrung oder Fischeier
            return (currentGuiType == GuiType.FOOD) ? new int[]{0, 1} : new int[]{3};
        } else if (side == Direction.DOWN) {
            // Ausgabeslots für Nahrung oder Fische
            return (currentGuiType == GuiType.FOOD) ? new int[]{2} : new int[]{4};
        }
        // Sides other than up and down expose no slots in any mode.
        return new int[]{};
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack itemStack, @Nullable Direction direction) {
        if (currentGuiType == GuiType.DECO) {
            return false; // Keine Items über Hopper im DECO-Modus einfügen
        }

        // Einfügen nur von oben
        if (direction == Direction.UP) {
            if (currentGuiType == GuiType.FOOD) {
                // Eingabeslot für Nahrung (Slot 0)
                if (index == 0) {
                    return itemStack.is(Items.DRIED_KELP) ||
                            itemStack.is(Items.COOKED_COD) ||
                            itemStack.is(Items.COOKED_SALMON) ||
                            itemStack.is(ModItems.MINI_SHRIMP_RAW) ||
                            itemStack.is(ModItems.PELLET_MIX);
                }
                // Eingabeslot für Nahrungscontainer (Slot 1)
                else if (index == 1) {
                    return itemStack.is(ModItems.FOOD_CONTAINER);
                }
            } else if (currentGuiType == GuiType.EGG) {
                // Eingabeslot für Fischeier (Slot 3)
                if (index == 3) {
                    // An egg is accepted only if getFishClassForEgg maps it to a fish class, which
                    // holds for just the six egg items listed there.
                    return getFishClassForEgg(itemStack.getItem()) != null;
                }
            }
        }
        return false;
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        if (currentGuiType == GuiType.DECO) {
            return false;
        }

        // Erlauben Sie den Entnahme nur von den Ausgabeslots
        if (direction == Direction.DOWN) {
            // Items can be taken only from below, and only from the current mode's output slot.
            // Slot 6 is never reachable, because DECO returns false above.
            return (currentGuiType == GuiType.FOOD && index == 2) ||
                    (currentGuiType == GuiType.EGG && index == 4);
        }
        return false;
    }
    // --- Ende WorldlyContainer Implementierung ---

    // Container Implementierung für alle anderen Funktionen
    @Override
    public int getContainerSize() {
        return inventory.getContainerSize();
    }

    @Override
    public boolean isEmpty() {
        return inventory.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return inventory.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return inventory.removeItem(slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return inventory.removeItemNoUpdate(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        inventory.setItem(slot, stack);
    }

    @Override
    public boolean stillValid(Player player) {
        return inventory.stillValid(player);
    }

    @Override
    public void clearContent() {
        inventory.clearContent();
    }

    // Serverseitige Logik
    public void tick(Level level, BlockPos pos, BlockState state) {
        // Clients run no crafting logic; progress reaches them through the menu's ContainerData.
        if (level.isClientSide()) return;

        if (currentGuiType == GuiType.DECO) {
            updateDecoOutput();
        } else if (currentGuiType == GuiType.FOOD || currentGuiType == GuiType.EGG) {
            if (hasRecipe(currentGuiType)) {
                // Set on every valid tick so that a mode switch picks up the right length: 300
                // ticks for food and 2400 for an egg.
                maxProgress = (currentGuiType == GuiType.EGG) ? 2400 : 300;
                progress++;
                setChanged();

                // Crafting happens on the tick where progress reaches maxProgress, for example the
                // 300th valid tick in FOOD mode. Progress then starts again from 0.
                if (progress >= maxProgress) {
                    craftItem(currentGuiType);
                    resetProgress();
                }
            } else {
                // Any tick where the inputs stop matching or the output is full drops progress
                // back to 0, so partial progress is never kept.
                resetProgress();
            }
        } else {
            resetProgress();
        }
    }

    private void updateDecoOutput() {
        // This guard keeps calls from setRecipeIndex from overwriting slot 6 in the other modes.
        if (currentGuiType != GuiType.DECO) return;

        ItemStack currentOutputStack = inventory.getItem(6);
        ItemStack newOutputStack = ItemStack.EMPTY;

        // Rebuilds the matching list the same way as getAvailableDecoRecipes, so
        // selectedRecipeIndex points at the same entry. With DECO_RECIPES [A, B, C] and slot 5
        // matching A and C, index 1 picks C.
        List<AquaristTableRecipes.DecoRecipe> availableRecipes = AquaristTableRecipes.DECO_RECIPES.stream()
                .filter(recipe -> inventory.getItem(5).is(recipe.getInput()))
                .collect(Collectors.toList());

        if (selectedRecipeIndex >= 0 && selectedRecipeIndex < availableRecipes.size()) {
            AquaristTableRecipes.DecoRecipe recipe = availableRecipes.get(selectedRecipeIndex);
            ItemStack inputStack = inventory.getItem(5);
            if (inputStack.is(recipe.getInput()) && inputStack.getCount() >= 1) {
                newOutputStack = recipe.getOutput().copy();
            }
        }

        // Writing only on a real change avoids marking the entity dirty on every tick. An index of
        // -1 or one out of range leaves the preview empty.
        if (!ItemStack.matches(currentOutputStack, newOutputStack)) {
            inventory.setItem(6, newOutputStack);
            setChanged();
        }
    }

    private boolean hasRecipe(GuiType type) {
        if (type == GuiType.FOOD) {
            ItemStack inputFood = inventory.getItem(0);
            ItemStack inputContainer = inventory.getItem(1);
            ItemStack outputSlot = inventory.getItem(2);

            // Requires a food container in slot 1 and any item in slot 0. Whether that item counts
            // as food depends on getFoodOutput returning a non-empty stack.
            if (!inputContainer.is(ModItems.FOOD_CONTAINER) || inputFood.getCount() < 1) {
                return false;
            }

            ItemStack result = AquaristTableRecipes.getFoodOutput(inputFood);
            if (result.isEmpty()) {
                return false;
            }

            return fitsInto(outputSlot, result);
        } else if (type == GuiType.EGG) {
            ItemStack inputEgg = inventory.getItem(3);
            if (inputEgg.isEmpty()) {
                return false;
            }

            String fishClass = getFishClassForEgg(inputEgg.getItem());
            if (fishClass == null) {
                return false;
            }

            ItemStack outputSlot = inventory.getItem(4);
            // Only checks that slot 4 is not full. Whether the random loot actually fits is
            // checked later in craftItem, which skips the craft if it does not.
            return outputSlot.getCount() < outputSlot.getMaxStackSize();
        }
        return false;
    }

    /**
     * An empty slot always fits. Otherwise the item must match and the total must stay within the
     * slot's stack limit: 60 plus 4 into a stack of 64 fits, but 60 plus 5 does not.
     */
    private static boolean fitsInto(ItemStack outputSlot, ItemStack result) {
        return outputSlot.isEmpty() ||
                (outputSlot.is(result.getItem()) &&
                        outputSlot.getCount() + result.getCount() <= outputSlot.getMaxStackSize());
    }

    private void craftItem(GuiType type) {
        if (type == GuiType.FOOD) {
            ItemStack inputFood = inventory.getItem(0);
            ItemStack inputContainer = inventory.getItem(1);
            // The result is read before the inputs shrink, because shrinking the last food item
            // would leave an empty stack with no recipe output.
            ItemStack result = AquaristTableRecipes.getFoodOutput(inputFood);

            // Assumes hasRecipe passed on this same tick, so both stacks hold at least one item
            // and the result fits.
            inputFood.shrink(1);
            inputContainer.shrink(1);

            ItemStack outputSlot = inventory.getItem(2);
            if (outputSlot.isEmpty()) {
                inventory.setItem(2, result.copy());
            } else if (outputSlot.is(result.getItem())) {
                outputSlot.grow(result.getCount());
            }
        } else if (type == GuiType.EGG) {
            ItemStack inputEgg = inventory.getItem(3);
            if (inputEgg.isEmpty()) {
                return;
            }

            String fishClass = getFishClassForEgg(inputEgg.getItem());
            if (fishClass == null) {
                return;
            }

            // Loot is rolled once per craft, so each egg may give a different item or amount.
            ItemStack output = FishClassLootManager.getRandomLootForClass(fishClass);
            ItemStack outputSlot = inventory.getItem(4);
            // If the class gives no loot, or the loot does not fit the output slot, the egg is
            // kept, and the tick still resets progress.
            if (output.isEmpty() || !fitsInto(outputSlot, output)) {
                return;
            }

            inputEgg.shrink(1);

            if (outputSlot.isEmpty()) {
                inventory.setItem(4, output.copy());
            } else if (outputSlot.is(output.getItem())) {
                outputSlot.grow(output.getCount());
            }
        }
    }

    private String getFishClassForEgg(Item eggItem) {
        // Maps each egg item to the class name passed to FishClassLootManager. Any other item
        // gives null, which hasRecipe, craftItem and the hopper check all treat as not an egg.
        if (eggItem == ModItems.COMMON_FISH_EGG) return "common";
        if (eggItem == ModItems.UNCOMMON_FISH_EGG) return "uncommon";
        if (eggItem == ModItems.RARE_FISH_EGG) return "rare";
        if (eggItem == ModItems.EPIC_FISH_EGG) return "epic";
        if (eggItem == ModItems.EXOTIC_FISH_EGG) return "exotic";
        if (eggItem == ModItems.LEGENDARY_FISH_EGG) return "legendary";
        return null;
    }

    private void resetProgress() {
        this.progress = 0;
        setChanged();
    }

    @Override
    public BlockPos getScreenOpeningData(ServerPlayer player) {
        // Sent to the client when the menu opens, so the client can find this table by its
        // position.
        return this.worldPosition;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.betterfishtanks.aquarist_table");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new AquaristTableMenu(containerId, playerInventory, this, this.data);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, inventory.getItems());
        output.putInt("aquarist_table.progress", progress);
        // The mode is stored by its ordinal, so reordering the GuiType constants changes which
        // mode saved tables load in.
        output.putInt("aquarist_table.gui_type", currentGuiType.ordinal());
        output.putInt("aquarist_table.recipe_index", selectedRecipeIndex);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Fills the existing item list in place, which keeps the inner container and its
        // setChanged forwarding.
        ContainerHelper.loadAllItems(input, inventory.getItems());
        progress = input.getIntOr("aquarist_table.progress", 0);
        // Missing keys fall back to the values the entity already holds, which for a new entity
        // are DECO mode and index -1.
        currentGuiType = GuiType.values()[input.getIntOr("aquarist_table.gui_type", currentGuiType.ordinal())];
        selectedRecipeIndex = input.getIntOr("aquarist_table.recipe_index", selectedRecipeIndex);
    }

    /**
     * Drops slots 0 to 5 at the table's position. Does nothing if there is no level.
     */
    public void drops() {
        if (level != null) {
            // Slot 6 only shows the unpaid deco preview, so it is cleared rather than dropped.
            inventory.setItem(6, ItemStack.EMPTY);
            Containers.dropContents(level, worldPosition, inventory);
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, so clients receive the items, progress, mode and
        // selection.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Built from saveAdditional without id or position, so the client copy mirrors the server
        // state, including the slot 6 preview.
        return saveWithoutMetadata(registries);
    }

    public SimpleContainer getInventory() {
        // Exposes the inner container directly; changes made through it still mark the entity
        // dirty through the setChanged override.
        return inventory;
    }
}
