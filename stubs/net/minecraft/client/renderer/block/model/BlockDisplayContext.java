package net.minecraft.client.renderer.block.model;

/**
 * Stand-in for Minecraft's context a block model is displayed in; the stand-in has no settings.
 */
public final class BlockDisplayContext {
    private BlockDisplayContext() {}

    public static BlockDisplayContext create() {
        return new BlockDisplayContext();
    }
}
