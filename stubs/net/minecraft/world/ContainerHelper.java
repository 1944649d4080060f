package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Stand-in for Minecraft's helpers on lists of stacks: take, split, save and load by slot.
 */
public class ContainerHelper {
    public static ItemStack removeItem(List<ItemStack> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).isEmpty() && amount > 0
                ? stacks.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> stacks, int slot) {
        if (slot < 0 || slot >= stacks.size()) return ItemStack.EMPTY;
        ItemStack taken = stacks.get(slot);
        stacks.set(slot, ItemStack.EMPTY);
        return taken;
    }

    public static void saveAllItems(ValueOutput output, List<ItemStack> stacks) {
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int slot = 0; slot < stacks.size(); slot++) {
            if (stacks.get(slot).isEmpty()) continue;
            ValueOutput entry = list.addChild();
            // The slot is stored as an int here, unlike Minecraft, which saves it as one unsigned
            // byte.
            entry.putInt("Slot", slot);
            stacks.get(slot).save(entry);
        }
    }

    public static void loadAllItems(ValueInput input, List<ItemStack> stacks) {
        for (ValueInput entry : input.childrenListOrEmpty("Items")) {
            int slot = entry.getIntOr("Slot", -1);
            if (slot >= 0 && slot < stacks.size()) stacks.set(slot, ItemStack.parse(entry));
        }
    }
}
