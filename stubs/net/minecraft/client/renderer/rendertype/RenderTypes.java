package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's render types (those in use).
 */
public class RenderTypes {
    /**
     * Ignores affectsOutline, unlike Minecraft.
     */
    public static RenderType entityTranslucent(Identifier texture, boolean affectsOutline) {
        return new RenderType("entity_translucent", texture);
    }
}
