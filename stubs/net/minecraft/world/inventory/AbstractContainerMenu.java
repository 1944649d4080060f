package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Stand-in for Minecraft's menu: slots, synced numbers, the carried stack, clicks and moving
 * stacks between slot ranges.
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private ContainerSynchronizer synchronizer;
    private final Map<Integer, Integer> remoteData = new HashMap<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    /** The numbers this menu keeps in step, in the order they were added. */
    public List<ContainerData> getDataSlots() {
        return dataSlots;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    protected static void checkContainerSize(Container container, int minimum) {
        if (container.getContainerSize() < minimum) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minimum);
        }
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        remoteData.clear();
    }

    /** Sends each data value that changed since it was last sent (all of them the first time). */
    public void broadcastChanges() {
        // Only data values are sent here; Minecraft also syncs slot contents and the carried
        // stack.
        if (synchronizer == null) return;
        int id = 0;
        for (ContainerData data : dataSlots) {
            for (int i = 0; i < data.getCount(); i++, id++) {
                int value = data.get(i);
                Integer sent = remoteData.put(id, value);
                if (sent == null || sent != value) synchronizer.sendDataChange(this, id, value);
            }
        }
    }

    /** A data value sent by the server arrives; ids run through the data slots in order. */
    public void setData(int id, int value) {
        for (ContainerData data : dataSlots) {
            if (id < data.getCount()) {
                data.set(id, value);
                return;
            }
            id -= data.getCount();
        }
    }

    /** The carried stack goes back to the player when the menu closes. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            // Items that do not fit are lost here; Minecraft drops them.
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    /**
     * A left click picks up a slot's stack (or puts the carried stack down), and a slot it empties
     * is set empty by the player; a shift click moves the slot's stack through quickMoveStack, again
     * while the same item stays in the slot.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // The button is ignored here; in Minecraft a right click picks up half or places one.
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
        } else if (carried.isEmpty()) {
            if (slot.hasItem() && slot.mayPickup(player)) {
                ItemStack taken = slot.remove(slot.getItem().getCount());
                if (slot.getItem().isEmpty()) slot.setByPlayer(ItemStack.EMPTY, taken);
                carried = taken;
                slot.onTake(player, taken);
            }
        } else if (slot.mayPlace(carried)) {
            ItemStack inSlot = slot.getItem();
            if (inSlot.isEmpty()) {
                int placed = Math.min(carried.getCount(), slot.getMaxStackSize(carried));
                slot.set(carried.split(placed));
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int placed = Math.min(carried.getCount(), slot.getMaxStackSize(carried) - inSlot.getCount());
                inSlot.grow(placed);
                carried.shrink(placed);
                slot.setChanged();
            }
        }
        broadcastChanges();
    }

    /** Merges the stack into matching stacks of the range, then into empty slots that accept it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int room = slot.getMaxStackSize(target) - target.getCount();
                    int amount = Math.min(room, stack.getCount());
                    if (amount > 0) {
                        target.grow(amount);
                        stack.shrink(amount);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        // Fills as many empty slots as needed here; Minecraft places into one empty slot, then
        // stops.
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                slot.set(stack.split(amount));
                moved = true;
            }
        }
        return moved;
    }
}
