package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's texture manager: the loaded textures by location.
 */
public class TextureManager {
    private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

    public void register(Identifier location, DynamicTexture texture) {
        textures.put(location, texture);
    }

    /**
     * An unregistered location gives null here, where Minecraft would load it.
     */
    public DynamicTexture getTexture(Identifier location) {
        return textures.get(location);
    }
}
