package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's texture atlas: each sprite gets its own cell of a square grid, in the
 * order the sprites are first asked for.
 */
public class TextureAtlas {
    public static final Identifier LOCATION_BLOCKS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    private static final int CELLS_PER_ROW = 32;

    private final Map<Identifier, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    /**
     * Any name gets a new cell here; Minecraft gives the missing sprite for unknown names.
     */
    public TextureAtlasSprite getSprite(Identifier name) {
        return sprites.computeIfAbsent(name, id -> {
            int index = sprites.size();
            float size = 1.0F / CELLS_PER_ROW;
            float u = (index % CELLS_PER_ROW) * size;
            float v = (index / CELLS_PER_ROW) * size;
            return new TextureAtlasSprite(id, u, u + size, v, v + size);
        });
    }
}
