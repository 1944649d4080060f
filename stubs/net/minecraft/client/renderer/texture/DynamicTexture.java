package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

/**
 * Stand-in for Minecraft's texture drawn from an image in memory. Made from an image, it uploads
 * its pixels at once; the upload is kept so a run can read what the texture shows.
 */
public class DynamicTexture {
    private final NativeImage pixels;
    private NativeImage uploaded;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
        upload();
    }

    public void upload() {
        uploaded = new NativeImage(pixels.getWidth(), pixels.getHeight(), false);
        for (int y = 0; y < pixels.getHeight(); y++) {
            for (int x = 0; x < pixels.getWidth(); x++) uploaded.setPixel(x, y, pixels.getPixel(x, y));
        }
    }

    /**
     * The pixels as last uploaded to the graphics card.
     */
    public NativeImage getUploaded() {
        return uploaded;
    }
}
