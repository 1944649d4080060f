/*
 * Draws a label-less button from a caller-supplied 256x256 texture, selecting a frame stacked
 * below (uOffset, vOffset) from the active and hover/focus state. The frame spacing and the order
 * of the inactive and hovered frames are set per instance, so sheets laid out either way can be
 * used.
 */
package net.fentevan.betterfishtanksmod.screen.widget;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ImageButton extends Button {
    private final Identifier texture;
    /**
     * yDiffTex is the vertical step between frames, kept separate from the button height so frames
     * may have gaps or differ in size.
     */
    private final int uOffset, vOffset, yDiffTex;
    private final boolean standardTextureOrder;

    public ImageButton(int pX, int pY, int pWidth, int pHeight, int pUOffset, int pVOffset, int pYDiffTex,
                       Identifier texture, boolean standardTextureOrder, OnPress pOnPress) {
        super(pX, pY, pWidth, pHeight, Component.empty(), pOnPress, DEFAULT_NARRATION);
        this.texture = texture;
        this.uOffset = pUOffset;
        this.vOffset = pVOffset;
        this.yDiffTex = pYDiffTex;
        this.standardTextureOrder = standardTextureOrder;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor guiGraphicsExtractor, int pMouseX, int pMouseY, float pPartialTick) {
        int frameV = this.vOffset;

        // Standard order is normal, hovered, inactive; otherwise it is normal, inactive, hovered.
        // Example: vOffset 0, yDiffTex 18, hovered and non-standard gives frameV 36.
        if (this.standardTextureOrder) {
            if (!this.active) {
                frameV += yDiffTex * 2;
            } else if (this.isHoveredOrFocused()) {
                frameV += yDiffTex;
            }
        } else if (!this.active) {
            frameV += yDiffTex;
        } else if (this.isHoveredOrFocused()) {
            frameV += yDiffTex * 2;
        }

        // Inactive is tested before hover in both orders, so a disabled button never shows the
        // hover frame.
        guiGraphicsExtractor.blit(RenderPipelines.GUI_TEXTURED,
                texture, this.getX(), this.getY(), this.uOffset, frameV, this.width, this.height, 256, 256);
    }
}
