package net.minecraft.world.inventory;

/**
 * Stand-in for Minecraft's sender of a server menu's changes to the player's client.
 */
public interface ContainerSynchronizer {
    void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
