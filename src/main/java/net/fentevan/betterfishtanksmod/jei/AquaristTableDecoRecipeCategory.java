/*
 * Defines a JEI recipe category that shows one Aquarist Table decoration recipe as a single input
 * slot and a single output slot over a 176 by 85 texture. The constructor cuts the background from
 * the top-left of that texture and uses an Aquarist Table item stack as the category icon. JEI
 * then calls setRecipe to place the slots and draw to paint the background behind them. Each
 * recipe arrives as a wrapper that only holds the input and output stacks.
 */
package net.fentevan.betterfishtanksmod.jei;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.fentevan.betterfishtanksmod.block.ModBlocks;

public class AquaristTableDecoRecipeCategory implements IRecipeCategory<AquaristTableDecoRecipeCategory.AquaristTableDecoRecipeWrapper> {

    public static final Identifier UID = Identifier.fromNamespaceAndPath("betterfishtanks", "aquarist_deco_crafting");
    /**
     * Binds the wrapper class to this category; getRecipeType returns this same instance so JEI
     * sends wrappers of that class here.
     */
    public static final IRecipeType<AquaristTableDecoRecipeWrapper> RECIPE_TYPE =
            IRecipeType.create("betterfishtanks", "aquarist_deco_crafting", AquaristTableDecoRecipeWrapper.class);

    public static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "betterfishtanks",
            "textures/gui/aquarist_station/aquarist_station_gui_deco.png"
    );

    private final IDrawable background;
    private final IDrawable icon;

    public AquaristTableDecoRecipeCategory(IGuiHelper helper) {
        // The 176 by 85 region matches getWidth and getHeight, so the texture fills the whole
        // category area; changing one size without the other leaves blank space or clips the
        // image.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 176, 85);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ModBlocks.AQUARIST_TABLE));
    }

    @Override
    public IRecipeType<AquaristTableDecoRecipeWrapper> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("betterfishtanks.jei.aquarist_table.deco");
    }

    @Override
    public int getWidth() {
        return 176;
    }

    @Override
    public int getHeight() {
        return 85;
    }

    @Override
    public void draw(AquaristTableDecoRecipeWrapper recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        // BG malen
        background.draw(guiGraphics, 0, 0);
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, AquaristTableDecoRecipeWrapper recipe, IFocusGroup focuses) {
        // Only the input's item is kept, because Ingredient.of takes the item alone, so count and
        // components on the wrapper's stack are not shown. The output stack is copied first, so
        // JEI gets its own stack rather than the wrapper's.
        builder.addSlot(RecipeIngredientRole.INPUT, 68, 35)
                .add(Ingredient.of(recipe.getInput().getItem()));

        builder.addSlot(RecipeIngredientRole.OUTPUT, 150, 35)
                .addIngredients(VanillaTypes.ITEM_STACK, List.of(recipe.getOutput().copy()));
    }

    /**
     * Holds the two stacks exactly as passed in, with no null checks or copying.
     */
    public static class AquaristTableDecoRecipeWrapper {
        private final ItemStack input;
        private final ItemStack output;

        public AquaristTableDecoRecipeWrapper(ItemStack input, ItemStack output) {
            this.input = input;
            this.output = output;
        }

        public ItemStack getInput() {
            return input;
        }

        public ItemStack getOutput() {
            return output;
        }
    }
}
