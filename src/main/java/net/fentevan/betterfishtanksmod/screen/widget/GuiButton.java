/*
 * Draws a label-less button from a fixed 256x256 deco sheet, choosing one of three frames stacked
 * downward from (u, v) by the button's state.
 */
package net.fentevan.betterfishtanksmod.screen.widget;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiButton extends Button {
    private final Identifier texture = Identifier.fromNamespaceAndPath(
            "betterfishtanks",
            "textures/gui/aquarist_station/aquarist_station_gui_deco.png");
    private final int u, v;

    public GuiButton(int x, int y, int width, int height, int u, int v, Button.OnPress onPress) {
        super(x, y, width, height, Component.empty(), onPress, DEFAULT_NARRATION);
        this.u = u;
        this.v = v;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY, float partialTick) {
        // Frames are one button height apart: with height 20 and v 0, normal reads row 0, hovered
        // or focused row 20, inactive row 40; inactive wins over hover.
        int vOffset = this.v;
        if (!this.active) {
            vOffset += this.height * 2;
        } else if (this.isHoveredOrFocused()) {
            vOffset += this.height;
        }
        // Passing 256, 256 as the sheet size makes u and vOffset plain pixel coordinates.
        guiGraphicsExtractor.blit(RenderPipelines.GUI_TEXTURED, texture, this.getX(), this.getY(), this.u, vOffset, this.width, this.height, 256, 256);
    }
}
