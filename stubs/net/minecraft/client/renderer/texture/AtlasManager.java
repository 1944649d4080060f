package net.minecraft.client.renderer.texture;

import java.util.Map;

import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's texture atlases by id (the block atlas only).
 */
public class AtlasManager {
    /**
     * Only the block atlas exists here.
     */
    private final Map<Identifier, TextureAtlas> atlases = Map.of(AtlasIds.BLOCKS, new TextureAtlas());

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        TextureAtlas atlas = atlases.get(id);
        if (atlas == null) throw new IllegalArgumentException("No atlas " + id);
        return atlas;
    }
}
