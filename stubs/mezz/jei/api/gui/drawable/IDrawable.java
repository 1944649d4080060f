package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Stand-in for JEI's drawable: something drawn at a position into a screen's draw calls.
 */
public interface IDrawable {
    void draw(GuiGraphicsExtractor guiGraphics, int xOffset, int yOffset);
}
