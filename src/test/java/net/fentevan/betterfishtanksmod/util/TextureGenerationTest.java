/*
 * Tests TextureGeneration in two parts: reading material keywords out of a decoration name, and
 * generate. generate recolours a mask's key pixels from per-grey material images and registers the
 * result with the client's texture manager. The registered texture is looked up under
 * betterfishtanks:item/deco/<category>/<name> and its uploaded image compared pixel by pixel.
 * image builds the small test images one pixel at a time.
 */
package net.fentevan.betterfishtanksmod.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.NativeImage;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class TextureGenerationTest {

    private static NativeImage image(int width, int... argb) {
        // Height is argb.length / width, and pixel i goes to (i % width, i / width); for example
        // six values at width 3 fill a 3 by 2 image row by row.
        NativeImage image = new NativeImage(width, argb.length / width, false);
        for (int i = 0; i < argb.length; i++) image.setPixel(i % width, i / width, argb[i]);
        return image;
    }

    @Test
    void materialKeywordsAreReadLongestFirst() {
        // The longest keyword wins here, so only stone_bricks is returned, with no separate stone
        // entry.
        assertEquals(List.of("stone_bricks"), TextureGeneration.findMaterialKeywords("tiny_stone_stone_bricks"));
        assertEquals(List.of("dark_oak", "mossy_stone_bricks"), TextureGeneration.findMaterialKeywords("small_branch_dark_oak_mossy_stone_bricks"));
        assertEquals(List.of("stripped_oak"), TextureGeneration.findMaterialKeywords("medium_branch_stripped_oak"));
        // An unknown word ends the reading; a name without a known base has no materials.
        assertEquals(List.of("oak"), TextureGeneration.findMaterialKeywords("tower_oak_foo_stone"));
        assertEquals(List.of(), TextureGeneration.findMaterialKeywords("coral_oak"));
    }

    @Test
    void generateRecoloursTheKeyedPixelsAndRegistersTheTexture() {
        ModTestSupport.start();
        int grey = 0xFF808080;
        // A key pixel is opaque, with the grey constant in its red byte and zero green and blue.
        int primaryKey = 0xFF000000 | TextureGeneration.PRIMARY_GREY << 16;
        int secondaryKey = 0xFF000000 | TextureGeneration.SECONDARY_GREY << 16;
        NativeImage mask = image(3,
                primaryKey, secondaryKey, grey,
                grey, primaryKey, primaryKey);
        // The primary material is narrower than the mask, so it repeats across it; alpha comes along.
        NativeImage primary = image(2, 0xFF112233, 0x80445566);
        // The 1 by 1 secondary image gives every secondary key pixel the same colour.
        NativeImage secondary = image(1, 0xFFAABBCC);

        // The name and category "stone" decide the texture's path,
        // item/deco/stone/tiny_stone_granite.
        TextureGeneration.generate(mask, Map.of(TextureGeneration.PRIMARY_GREY, primary, TextureGeneration.SECONDARY_GREY, secondary),
                "tiny_stone_granite", "stone");

        DynamicTexture texture = Minecraft.getInstance().getTextureManager()
                .getTexture(Identifier.fromNamespaceAndPath("betterfishtanks", "item/deco/stone/tiny_stone_granite"));
        NativeImage shown = texture.getUploaded();
        // Pixel (1, 1) reads primary (1, 0) and keeps its 0x80 alpha, while (2, 1) wraps to
        // primary (0, 0); grey pixels are left as they were.
        int[] expected = {0xFF112233, 0xFFAABBCC, grey, grey, 0x80445566, 0xFF112233};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], shown.getPixel(i % 3, i / 3), "pixel " + i);
        }
    }

    @Test
    void aFailedGenerationRegistersNothing() {
        ModTestSupport.start();
        NativeImage mask = image(1, 0xFF0A0000);
        // The mask is closed before generate, so generate cannot read it and fails.
        mask.close();
        TextureGeneration.generate(mask, Map.of(), "broken", "stone");
        // A failed generation leaves no texture under the name.
        assertNull(Minecraft.getInstance().getTextureManager()
                .getTexture(Identifier.fromNamespaceAndPath("betterfishtanks", "item/deco/stone/broken")));
    }
}
