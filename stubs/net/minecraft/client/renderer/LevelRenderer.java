package net.minecraft.client.renderer;

/**
 * Stand-in for Minecraft's level renderer; it counts how often it was told to rebuild every chunk.
 */
public class LevelRenderer {
    private int allChangedCount;

    /**
     * Only counts here; Minecraft rebuilds every chunk section.
     */
    public void allChanged() {
        allChangedCount++;
    }

    /** How many times every chunk was marked for a rebuild. */
    public int getAllChangedCount() {
        return allChangedCount;
    }
}
