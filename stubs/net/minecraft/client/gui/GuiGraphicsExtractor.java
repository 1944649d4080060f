/*
 * Keeps each blit, text and item call in a list instead of drawing it, and places each text
 * through the current pose.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's collector of a screen's draw calls; it keeps each call so a run can
 * read what was drawn.
 */
public class GuiGraphicsExtractor {
    private final List<Blit> blits = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<PlacedText> placedTexts = new ArrayList<>();

    public record Blit(Identifier texture, int x, int y, float u, float v, int width, int height) {}

    public record Text(String text, int x, int y, int color) {}

    public record Item(ItemStack stack, int x, int y) {}

    /** A text where it lands on screen once the pose is applied, with the pose's scale. */
    public record PlacedText(String text, float x, float y, float scale) {}

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, u, v, width, height));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.getString(), x, y, color));
        place(text.getString(), x, y);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color));
        place(text, x, y);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.text(), x, y, color));
        place(text.text(), x, y);
    }

    public void item(ItemStack stack, int x, int y) {
        items.add(new Item(stack, x, y));
    }

    public List<Blit> blits() {
        return blits;
    }

    public List<Text> texts() {
        return texts;
    }

    public List<Item> items() {
        return items;
    }

    private void place(String text, int x, int y) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        placedTexts.add(new PlacedText(text, at.x, at.y, pose.m00()));
    }

    public List<PlacedText> placedTexts() {
        return placedTexts;
    }
}
