package net.minecraft.world;

/**
 * Stand-in for Minecraft's listener that a simple container tells of its changes.
 */
public interface ContainerListener {
    void containerChanged(Container container);
}
