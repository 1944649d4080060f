package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's sprite on a texture atlas: its name and the rectangle it covers in the
 * atlas's UV space.
 */
public class TextureAtlasSprite {
    private final Identifier name;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    public TextureAtlasSprite(Identifier name, float u0, float u1, float v0, float v1) {
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    @Override
    public String toString() {
        return name.toString();
    }

    public float getV0() {
        return v0;
    }

    /**
     * The atlas U of a point the given fraction across the sprite.
     */
    public float getU(float fraction) {
        return u0 + (u1 - u0) * fraction;
    }

    public float getV(float fraction) {
        return v0 + (v1 - v0) * fraction;
    }
}
