package net.fentevan.betterfishtanksmod.client.renderer;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1723;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3610;

public class TranslucentLavaFluidRenderHandler implements FluidRenderHandler {
    private final class_2960 stillTexture, flowingTexture;
    private final int tintColor;
    private class_1058[] sprites;

    public TranslucentLavaFluidRenderHandler(class_2960 stillTexture, class_2960 flowingTexture, int tintColor) {
        this.stillTexture = stillTexture;
        this.flowingTexture = flowingTexture;
        this.tintColor = tintColor;
    }

    @Override
    public class_1058[] getFluidSprites(class_1920 view, class_2338 pos, class_3610 state) {
        // Sprites are looked up from the block atlas once and cached
        if (sprites == null) {
            // The array is built on the first call and reused until the atlas reloads. Index 0
            // holds the still sprite and index 1 the flowing sprite, in the order the fluid
            // renderer reads them.
            sprites = new class_1058[] {
                    class_310.method_1551().method_1549(class_1723.field_21668).apply(stillTexture),
                    class_310.method_1551().method_1549(class_1723.field_21668).apply(flowingTexture),
            };
        }
        return sprites;
    }

    @Override
    public void reloadTextures(class_1059 textureAtlas) {
        // The atlas was rebuilt, so the next call looks the sprites up again.
        sprites = null;
    }

    @Override
    public int getFluidColor(class_1920 view, class_2338 pos, class_3610 state) {
        // The same color is returned for every position and state, so the fluid never varies its
        // tint across the world.
        return tintColor;
    }
}
