package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for JEI's maker of drawables; each drawable draws into the GuiGraphicsExtractor it is
 * given, so the draw calls record it.
 */
public class IGuiHelper {
    /** A region of a 256x256 texture, drawn at its size. */
    public IDrawable createDrawable(Identifier texture, int u, int v, int width, int height) {
        return (guiGraphics, x, y) -> guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, width, height, 256, 256);
    }

    /** Takes room but draws nothing. */
    public IDrawable createBlankDrawable(int width, int height) {
        return (guiGraphics, x, y) -> {
        };
    }

    /** Draws the ingredient as an item (item stacks are the only ingredients here). */
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        // Other ingredient types fail this cast; JEI draws every type.
        ItemStack stack = (ItemStack) ingredient;
        return (GuiGraphicsExtractor guiGraphics, int x, int y) -> guiGraphics.item(stack, x, y);
    }
}
