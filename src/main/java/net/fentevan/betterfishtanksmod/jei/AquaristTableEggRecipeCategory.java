/*
 * Defines a JEI category for Aquarist Table egg recipes, where one input stack yields a list of
 * possible output stacks, drawn over a 176 by 85 texture. The constructor prepares the background
 * and the table icon, setRecipe places the input above the output in the same column, and draw
 * paints the background. The output slot receives the whole list at once, so JEI shows its entries
 * as alternatives in that single slot.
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
import net.fentevan.betterfishtanksmod.block.ModBlocks;

public class AquaristTableEggRecipeCategory implements IRecipeCategory<AquaristTableEggRecipeCategory.EggRecipeWrapper> {

    public static final Identifier UID = Identifier.fromNamespaceAndPath("betterfishtanks", "aquarist_egg_crafting");
    /**
     * getRecipeType returns this instance, tying EggRecipeWrapper objects to this category.
     */
    public static final IRecipeType<EggRecipeWrapper> RECIPE_TYPE =
            IRecipeType.create("betterfishtanks", "aquarist_egg_crafting", EggRecipeWrapper.class);

    public static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "betterfishtanks",
            "textures/gui/aquarist_station/aquarist_station_gui_egg.png"
    );

    private final IDrawable background;
    private final IDrawable icon;

    public AquaristTableEggRecipeCategory(IGuiHelper helper) {
        // The region matches the 176 by 85 size returned by getWidth and getHeight.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 176, 85);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ModBlocks.AQUARIST_TABLE));
    }

    @Override
    public IRecipeType<EggRecipeWrapper> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("betterfishtanks.jei.aquarist_table.egg");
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
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void draw(EggRecipeWrapper recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        // BG malen
        background.draw(guiGraphics, 0, 0);
    }

    /**
     * Both slots sit at x 113, input at y 13 and output at y 54, matching the vertical layout of
     * the egg texture. The input is copied into a one-element stack list, which keeps its count
     * and components. The outputs list is passed on as it is, with each entry shown as an
     * alternative in the one output slot.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, EggRecipeWrapper recipe, IFocusGroup focuses) {
        // Eingabe
        builder.addSlot(RecipeIngredientRole.INPUT, 113, 13)
                .addIngredients(VanillaTypes.ITEM_STACK, List.of(recipe.getInput().copy()));

        // Ausgabe
        builder.addSlot(RecipeIngredientRole.OUTPUT, 113, 54)
                .addIngredients(VanillaTypes.ITEM_STACK, recipe.getOutputs());
    }

    /**
     * Stores the outputs list by reference, so later changes to that list also change what this
     * wrapper returns.
     */
    public static class EggRecipeWrapper {
        private final ItemStack input;
        private final List<ItemStack> outputs;

        public EggRecipeWrapper(ItemStack input, List<ItemStack> outputs) {
            this.input = input;
            this.outputs = outputs;
        }

        public ItemStack getInput() {
            return input;
        }

        public List<ItemStack> getOutputs() {
            return outputs;
        }
    }
}
