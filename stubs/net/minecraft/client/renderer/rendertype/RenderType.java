package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's render type: how geometry is drawn, known by name, and the texture it
 * samples.
 */
public record RenderType(String name, Identifier texture) {
}
