package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's player: inventory, hands, open menu, game-mode checks and the system
 * messages it was sent.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    /**
     * The offhand stack is kept in this field, not in an inventory slot as in Minecraft.
     */
    private ItemStack offhand = ItemStack.EMPTY;
    private final List<Component> systemMessages = new ArrayList<>();
    public AbstractContainerMenu containerMenu;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    public int getPermissionLevel() {
        return 0;
    }

    public boolean canUseGameMasterBlocks() {
        return isCreative() && getPermissionLevel() >= 2;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else offhand = stack;
    }

    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }

    /** Every system message this player was sent, oldest first. */
    public List<Component> getSystemMessages() {
        return systemMessages;
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // This stub leaves containerMenu null, whereas Minecraft returns it to the player's own
        // inventory menu.
        containerMenu = null;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }
}
