package net.minecraft.world.inventory;

/**
 * Stand-in for Minecraft's numbers a menu keeps in step with its block entity.
 */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
