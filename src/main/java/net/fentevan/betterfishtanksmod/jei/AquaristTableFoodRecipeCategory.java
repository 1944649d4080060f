/*
 * Defines the JEI category for Aquarist Table food recipes, where an ingredient plus a food
 * container produce a filled container, drawn over a 176 by 85 texture. The recipe type is taken
 * from BetterFishtanksJEIPlugin.FOOD_TYPE rather than a field in this class, and it must be typed
 * for FoodRecipeWrapper to match getRecipeType. getFoodRecipes builds the recipe list, setRecipe
 * lays out two input slots and one output slot, and draw paints the background.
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
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.item.ModItems;

public class AquaristTableFoodRecipeCategory implements IRecipeCategory<AquaristTableFoodRecipeCategory.FoodRecipeWrapper> {

    public static final Identifier UID = Identifier.fromNamespaceAndPath("betterfishtanks", "aquarist_food_crafting");
    public static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "betterfishtanks",
            "textures/gui/aquarist_station/aquarist_station_gui_food.png"
    );

    private final IDrawable background;
    private final IDrawable icon;

    public AquaristTableFoodRecipeCategory(IGuiHelper helper) {
        // The region matches the 176 by 85 size returned by getWidth and getHeight, so the texture
        // covers the whole area.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 176, 85);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ModBlocks.AQUARIST_TABLE));
    }

    @Override
    public IRecipeType<FoodRecipeWrapper> getRecipeType() {
        // Unlike the other Aquarist Table categories, the type is held on the plugin class, so the
        // category and anything that registers food recipes share that one instance.
        return BetterFishtanksJEIPlugin.FOOD_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("betterfishtanks.jei.aquarist_table.food");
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
    public void draw(FoodRecipeWrapper recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        // BG malen
        background.draw(guiGraphics, 0, 0);
    }

    /**
     * Both inputs are reduced to their items by Ingredient.of, so counts are not shown. input1,
     * the food in getFoodRecipes, sits at 113, 13 directly above the output at 113, 54. input2,
     * the container, sits off to the left at 90, 22. The output is added as the full stack.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, FoodRecipeWrapper recipe, IFocusGroup focuses) {
        // Eingabe1
        builder.addSlot(RecipeIngredientRole.INPUT, 113, 13)
                .add(Ingredient.of(recipe.getInput1().getItem()));

        // Eingabe2
        builder.addSlot(RecipeIngredientRole.INPUT, 90, 22)
                .add(Ingredient.of(recipe.getInput2().getItem()));

        // Ausgabe
        builder.addSlot(RecipeIngredientRole.OUTPUT, 113, 54)
                .add(recipe.getOutput());
    }

    /**
     * Holds the three stacks as passed in; the first is the food, the second the container, the
     * third the result.
     */
    public static class FoodRecipeWrapper {
        private final ItemStack input1;
        private final ItemStack input2;
        private final ItemStack output;

        public FoodRecipeWrapper(ItemStack input1, ItemStack input2, ItemStack output) {
            this.input1 = input1;
            this.input2 = input2;
            this.output = output;
        }

        public ItemStack getInput1() { return input1; }
        public ItemStack getInput2() { return input2; }
        public ItemStack getOutput() { return output; }
    }

    /**
     * Builds five recipes, and every one uses FOOD_CONTAINER as the second input. Cooked cod and
     * cooked salmon both yield the flakes container, so looking up that output lists two recipes.
     * List.of returns an unmodifiable list, and each call creates new stacks.
     */
    public static List<FoodRecipeWrapper> getFoodRecipes() {
        return List.of(
                new FoodRecipeWrapper(new ItemStack(Items.DRIED_KELP), new ItemStack(ModItems.FOOD_CONTAINER), new ItemStack(ModItems.FOOD_DRIEDKELP_CONTAINER)),
                new FoodRecipeWrapper(new ItemStack(Items.COOKED_COD), new ItemStack(ModItems.FOOD_CONTAINER), new ItemStack(ModItems.FOOD_FLAKES_CONTAINER)),
                new FoodRecipeWrapper(new ItemStack(Items.COOKED_SALMON), new ItemStack(ModItems.FOOD_CONTAINER), new ItemStack(ModItems.FOOD_FLAKES_CONTAINER)),
                new FoodRecipeWrapper(new ItemStack(ModItems.MINI_SHRIMP_RAW), new ItemStack(ModItems.FOOD_CONTAINER), new ItemStack(ModItems.FOOD_MINISHRIMP_CONTAINER)),
                new FoodRecipeWrapper(new ItemStack(ModItems.PELLET_MIX), new ItemStack(ModItems.FOOD_CONTAINER), new ItemStack(ModItems.FOOD_PELLETS_CONTAINER))
        );
    }
}
