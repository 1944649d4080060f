package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's material: a texture on the block atlas, with a flag to draw it
 * translucent.
 */
public record Material(Identifier texture, boolean forceTranslucent) {
    public TextureAtlasSprite sprite() {
        return Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS).getSprite(texture);
    }
}
