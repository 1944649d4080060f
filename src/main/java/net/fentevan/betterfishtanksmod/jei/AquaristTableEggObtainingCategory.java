/*
 * Defines a JEI category with no input slot that shows how an egg is obtained: one output slot
 * holding the egg, a translated chance line, and two smaller grey info lines, all centred on a
 * blank 176 by 85 area. setRecipe places the egg slot, and draw renders the text each frame with
 * the client font. The chance line's translation key comes from each wrapper, while the two info
 * lines use fixed keys, so every recipe in this category shows the same info text.
 */
package net.fentevan.betterfishtanksmod.jei;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.fentevan.betterfishtanksmod.block.ModBlocks;

public class AquaristTableEggObtainingCategory implements IRecipeCategory<AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper> {

    public static final Identifier UID = Identifier.fromNamespaceAndPath("betterfishtanks", "aquarist_egg_obtaining");
    public static final IRecipeType<EggObtainingRecipeWrapper> RECIPE_TYPE =
            IRecipeType.create("betterfishtanks", "aquarist_egg_obtaining", EggObtainingRecipeWrapper.class);

    private final IDrawable background;
    private final IDrawable icon;

    public AquaristTableEggObtainingCategory(IGuiHelper helper) {
        // Nothing is painted here; the blank drawable only matches the 176 by 85 size given by
        // getWidth and getHeight.
        this.background = helper.createBlankDrawable(176, 85);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ModBlocks.AQUARIST_TABLE));
    }

    @Override public IRecipeType<EggObtainingRecipeWrapper> getRecipeType() { return RECIPE_TYPE; }
    @Override public Component getTitle() { return Component.translatable("betterfishtanks.jei.aquarist_table.egg_obtaining"); }
    @Override public int getWidth() { return 176; }
    @Override public int getHeight() { return 85; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, EggObtainingRecipeWrapper recipe, IFocusGroup focuses) {
        // x 79 puts the egg near the horizontal middle of the 176-wide area, above the text that
        // starts at y 40.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 79, 20)
                .add(recipe.getEggItem());
    }

    @Override
    public void draw(EggObtainingRecipeWrapper recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        background.draw(guiGraphics, 0, 0);

        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;

        // The wrapper holds only a key, so the text is resolved in the current language on every
        // draw call.
        Component chanceText = Component.translatable(recipe.getChanceTextKey());
        int chanceTextWidth = font.width(chanceText);
        // Integer centring: text 60 pixels wide gives (176 - 60) / 2 = 58. Text wider than 176
        // gives a negative x and spills past the left edge.
        int chanceTextX = (getWidth() - chanceTextWidth) / 2;
        // Colour -1 is all bits set, which is opaque white, and the final true adds a drop shadow.
        guiGraphics.text(font, chanceText, chanceTextX, 40, -1, true);

        float scale = 0.75f;

        int centerX = getWidth() / 2;
        Component infoLine1 = Component.translatable("betterfishtanks.jei.aquarist_table.egg_obtaining.info_line1");
        // The line is drawn at 0.75 scale, so its on-screen width is font.width times scale; text
        // 80 pixels wide takes 60, giving 88 - 30 = 58.
        float drawX1 = centerX - (font.width(infoLine1) * scale) / 2.0f;

        // Push and pop keep the translate and scale from affecting later drawing. Translating
        // before scaling places the text origin at drawX1, 52 in unscaled pixels while only the
        // glyphs shrink, so the text itself is drawn at 0, 0.
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(drawX1, 52.0f);
        guiGraphics.pose().scale(scale, scale);
        // 0xFFAAAAAA is opaque grey, drawn without a shadow.
        guiGraphics.text(font, infoLine1, 0, 0, 0xFFAAAAAA, false);
        guiGraphics.pose().popMatrix();

        Component infoLine2 = Component.translatable("betterfishtanks.jei.aquarist_table.egg_obtaining.info_line2");
        float drawX2 = centerX - (font.width(infoLine2) * scale) / 2.0f;

        // Starts the second line one scaled line height plus a 2-pixel gap below the first; with a
        // line height of 9 that is 52 + 6.75 + 2 = 60.75.
        float drawY2 = 52.0f + (font.lineHeight * scale) + 2.0f;

        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(drawX2, drawY2);
        guiGraphics.pose().scale(scale, scale);
        guiGraphics.text(font, infoLine2, 0, 0, 0xFFAAAAAA, false);
        guiGraphics.pose().popMatrix();

    }

    /**
     * Holds the egg stack and a translation key, not finished text, so the chance wording stays in
     * the language files.
     */
    public static class EggObtainingRecipeWrapper {
        private final ItemStack eggItem;
        private final String chanceTextKey;

        public EggObtainingRecipeWrapper(ItemStack eggItem, String chanceTextKey) {
            this.eggItem = eggItem;
            this.chanceTextKey = chanceTextKey;
        }

        public ItemStack getEggItem() { return eggItem; }
        public String getChanceTextKey() { return chanceTextKey; }
    }
}
