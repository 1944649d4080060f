package net.fentevan.betterfishtanksmod.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.loot.FishClassLootManager;
import net.fentevan.betterfishtanksmod.recipe.AquaristTableRecipes;
import net.fentevan.betterfishtanksmod.util.OtherModTankRecipeRemover;

/**
 * JEI Plugin for Better Fishtanks
 * 
 * Registers all custom recipe categories:
 * - Aquarist Table Decorative Recipes (uses registered categories)
 * - Aquarist Table Food Recipes
 * - Aquarist Table Egg Recipes
 * - Fish Egg Obtaining
 * 
 * Also hides other mods' tank items from JEI when enabled
 */
@JeiPlugin
public class BetterFishtanksJEIPlugin implements IModPlugin {
    
    // Recipe types for our custom categories
    // Use static reference to the registered recipe category's recipe type
    // This ensures the same instance is used for both registration and recipe display
    public static final IRecipeType<AquaristTableDecoRecipeCategory.AquaristTableDecoRecipeWrapper> DECO_TYPE =
        AquaristTableDecoRecipeCategory.RECIPE_TYPE;
    
    /**
     * Unlike the other three types, this one is created here rather than taken from its category,
     * so the category must declare a type with the same uid and wrapper class or these recipes
     * won't show under it.
     */
    public static final IRecipeType<AquaristTableFoodRecipeCategory.FoodRecipeWrapper> FOOD_TYPE = 
        IRecipeType.create("betterfishtanks", "food", AquaristTableFoodRecipeCategory.FoodRecipeWrapper.class);
    
    /**
     * Taken from the category's own constant so registration and display use the same type
     * instance.
     */
    public static final IRecipeType<AquaristTableEggRecipeCategory.EggRecipeWrapper> EGG_TYPE = 
        AquaristTableEggRecipeCategory.RECIPE_TYPE;
    
    public static final IRecipeType<AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper> EGG_OBTAINING_TYPE = 
        AquaristTableEggObtainingCategory.RECIPE_TYPE;
    
    @Override
    public Identifier getPluginUid() {
        // The uid must stay stable and unique among JEI plugins; changing it makes JEI treat this
        // as a different plugin.
        return Identifier.fromNamespaceAndPath("betterfishtanks", "jei_plugin");
    }
    
    /**
     * Each category is constructed with the GUI helper from this registration, so they can only be
     * built here, not as static fields.
     */
    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Register all recipe categories (registers both category and recipe type)
        registration.addRecipeCategories(
            new AquaristTableDecoRecipeCategory(registration.getJeiHelpers().getGuiHelper()),
            new AquaristTableFoodRecipeCategory(registration.getJeiHelpers().getGuiHelper()),
            new AquaristTableEggRecipeCategory(registration.getJeiHelpers().getGuiHelper()),
            new AquaristTableEggObtainingCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }
    
    /**
     * Every list is registered even when empty; JEI shows no recipes for an empty list, but the
     * category itself stays registered.
     */
    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Register decorative recipes from AquaristTableRecipes
        List<AquaristTableDecoRecipeCategory.AquaristTableDecoRecipeWrapper> decoRecipes = 
            AquaristTableRecipes.DECO_RECIPES.stream()
                .map(recipe -> new AquaristTableDecoRecipeCategory.AquaristTableDecoRecipeWrapper(
                    recipe.getInput().getDefaultInstance(),
                    recipe.getOutput()
                ))
                .collect(Collectors.toList());
        
        // Each decorative input is shown as its item's default stack, so any count or components
        // on the real input are not reflected.
        registration.addRecipes(DECO_TYPE, decoRecipes);
        
        // Register food recipes
        List<AquaristTableFoodRecipeCategory.FoodRecipeWrapper> foodRecipes = 
            AquaristTableFoodRecipeCategory.getFoodRecipes();
        registration.addRecipes(FOOD_TYPE, foodRecipes);
        
        // Register egg recipes
        List<AquaristTableEggRecipeCategory.EggRecipeWrapper> eggRecipes = new ArrayList<>();
        // Eggs are added from common to legendary and display in that order; an egg whose class
        // resolves to null or whose loot is empty is skipped silently.
        this.addEggLootRecipe(eggRecipes, ModItems.COMMON_FISH_EGG);
        this.addEggLootRecipe(eggRecipes, ModItems.UNCOMMON_FISH_EGG);
        this.addEggLootRecipe(eggRecipes, ModItems.RARE_FISH_EGG);
        this.addEggLootRecipe(eggRecipes, ModItems.EPIC_FISH_EGG);
        this.addEggLootRecipe(eggRecipes, ModItems.EXOTIC_FISH_EGG);
        this.addEggLootRecipe(eggRecipes, ModItems.LEGENDARY_FISH_EGG);
        registration.addRecipes(EGG_TYPE, eggRecipes);
        
        // Register egg obtaining category
        List<AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper> eggObtainingRecipes = new ArrayList<>();
        // One entry per tier, each pairing the egg with a translation key; a key missing from the
        // lang files shows as raw text.
        eggObtainingRecipes.add(new AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper(
            new ItemStack(ModItems.COMMON_FISH_EGG),
            "betterfishtanks.jei.aquarist_table.egg_obtaining.common"
        ));
        eggObtainingRecipes.add(new AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper(
            new ItemStack(ModItems.UNCOMMON_FISH_EGG),
            "betterfishtanks.jei.aquarist_table.egg_obtaining.uncommon"
        ));
        eggObtainingRecipes.add(new AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper(
            new ItemStack(ModItems.RARE_FISH_EGG),
            "betterfishtanks.jei.aquarist_table.egg_obtaining.rare"
        ));
        eggObtainingRecipes.add(new AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper(
            new ItemStack(ModItems.EPIC_FISH_EGG),
            "betterfishtanks.jei.aquarist_table.egg_obtaining.epic"
        ));
        eggObtainingRecipes.add(new AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper(
            new ItemStack(ModItems.EXOTIC_FISH_EGG),
            "betterfishtanks.jei.aquarist_table.egg_obtaining.exotic"
        ));
        eggObtainingRecipes.add(new AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper(
            new ItemStack(ModItems.LEGENDARY_FISH_EGG),
            "betterfishtanks.jei.aquarist_table.egg_obtaining.legendary"
        ));
        registration.addRecipes(EGG_OBTAINING_TYPE, eggObtainingRecipes);
    }
    
    /**
     * Hiding happens only once the runtime exists, because removeIngredientsAtRuntime needs the
     * live ingredient manager.
     */
    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // Hide other mod tanks if enabled
        if (!OtherModTankRecipeRemover.isEnabled()) {
            return;
        }
        
        List<ItemStack> otherModTankStacks = OtherModTankRecipeRemover.collectOtherModTankStacks();
        
        // Returns early on an empty list so JEI isn't called with nothing to remove.
        if (otherModTankStacks.isEmpty()) {
            return;
        }
        
        // Remove these stacks from JEI
        jeiRuntime.getIngredientManager().removeIngredientsAtRuntime(
            VanillaTypes.ITEM_STACK,
            otherModTankStacks
        );
    }
    
    /**
     * Adds a recipe for obtaining loot from a fish egg based on its class.
     * Combines both MintLib loot tables and dynamically generated loot tables.
     * 
     * @param recipeList The list to add the recipe to
     * @param eggItem The fish egg item
     */
    private void addEggLootRecipe(List<AquaristTableEggRecipeCategory.EggRecipeWrapper> recipeList, Item eggItem) {
        // A null class means the item is not one of the six eggs, and no recipe is added.
        String fishClass = getFishClassForEggItem(eggItem);
        if (fishClass != null) {
            // Get combined loot (includes both MintLib and Dynamic loot)
            List<ItemStack> combinedLoot = FishClassLootManager.getCombinedLootForClass(fishClass, Minecraft.getInstance().level.registryAccess());
            if (!combinedLoot.isEmpty()) {
                recipeList.add(new AquaristTableEggRecipeCategory.EggRecipeWrapper(
                    eggItem.getDefaultInstance(),
                    combinedLoot
                ));
            }
        }
    }
    
    /**
     * Gets the fish class string corresponding to a fish egg item.
     * 
     * @param eggItem The fish egg item
     * @return The fish class string, or null if not a valid egg item
     */
    private String getFishClassForEggItem(Item eggItem) {
        // Compared by identity against the registered singletons; these strings must match the
        // keys FishClassLootManager uses.
        if (eggItem == ModItems.COMMON_FISH_EGG) {
            return "common";
        } else if (eggItem == ModItems.UNCOMMON_FISH_EGG) {
            return "uncommon";
        } else if (eggItem == ModItems.RARE_FISH_EGG) {
            return "rare";
        } else if (eggItem == ModItems.EPIC_FISH_EGG) {
            return "epic";
        } else if (eggItem == ModItems.EXOTIC_FISH_EGG) {
            return "exotic";
        } else if (eggItem == ModItems.LEGENDARY_FISH_EGG) {
            return "legendary";
        }
        return null;
    }
}
