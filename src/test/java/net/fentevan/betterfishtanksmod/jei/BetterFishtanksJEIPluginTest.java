/*
 * Checks the JEI plugin using the categories, recipes and runtime that the launcher recorded when
 * ModTestSupport.start() ran the plugin. The category helper finds a registered category by its
 * class, and shown reads the recipes registered under that category's type. The layOut helper runs
 * setRecipe into a new layout builder and returns the slots it collected. The draw helper renders
 * a recipe into a new GuiGraphicsExtractor that records blits, placed texts and items. Further
 * helpers register items in another namespace and run onRuntimeAvailable against a new runtime, so
 * the hiding of other mods' tank items can be checked against the current ModConfig.Server
 * settings.
 */
package net.fentevan.betterfishtanksmod.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.fabricmc.loader.launch.StandInLauncher;
import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.loot.FishClassLootManager;
import net.fentevan.betterfishtanksmod.recipe.AquaristTableRecipes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BetterFishtanksJEIPluginTest {
    /**
     * Shared translation-key prefix: category titles are KEY plus the category name, and
     * egg-obtaining texts are KEY plus "egg_obtaining." plus a class name.
     */
    private static final String KEY = "betterfishtanks.jei.aquarist_table.";
    /**
     * Class names in the same order as eggs(), so index i names the class of egg i for loot
     * lookups and chance-text keys.
     */
    private static final String[] CLASSES = {"common", "uncommon", "rare", "epic", "exotic", "legendary"};

    @AfterEach
    void reset() {
        // The hiding tests change static ModConfig.Server fields, so they are put back after every
        // test.
        ModTestSupport.resetConfig();
    }

    /** The category of that class JEI got from the launcher's run of the plugin. */
    private static <C extends IRecipeCategory<?>> C category(Class<C> type) {
        ModTestSupport.start();
        // orElseThrow makes a lookup fail at once if no category of that class was registered, and
        // type.cast keeps the returned type checked.
        return type.cast(StandInLauncher.jeiCategories().categories().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    /** The recipes JEI shows on that category's pages. */
    private static <T> List<T> shown(IRecipeCategory<T> category) {
        // Recipes are looked up by the category's recipe type, so this gives the list for exactly
        // that page, in registration order.
        return StandInLauncher.jeiRecipes().recipes(category.getRecipeType());
    }

    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::getItem).toList();
    }

    private static Item[] eggs() {
        // Egg items from common to legendary, in the same order as CLASSES.
        return new Item[] {ModItems.COMMON_FISH_EGG, ModItems.UNCOMMON_FISH_EGG, ModItems.RARE_FISH_EGG,
                ModItems.EPIC_FISH_EGG, ModItems.EXOTIC_FISH_EGG, ModItems.LEGENDARY_FISH_EGG};
    }

    private static <T> List<IRecipeSlotBuilder> layOut(IRecipeCategory<T> category, T recipe) {
        // A new builder on each call means the returned slots hold only this recipe's layout.
        IRecipeLayoutBuilder builder = new IRecipeLayoutBuilder();
        category.setRecipe(builder, recipe, new IFocusGroup());
        return builder.slots();
    }

    private static void assertSlot(IRecipeSlotBuilder slot, RecipeIngredientRole role, int x, int y, List<Item> shownItems) {
        // Putting the four values into one list makes a single failure show role, position and
        // items together; only the items are compared, not the stack counts.
        assertEquals(List.of(role, x, y, shownItems), List.of(slot.role(), slot.x(), slot.y(), items(slot.stacks())));
    }

    private static <T> GuiGraphicsExtractor draw(IRecipeCategory<T> category, T recipe) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Drawing at offset 0, 0 means recorded positions are relative to the page's top-left
        // corner.
        category.draw(recipe, new IRecipeSlotsView(), graphics, 0, 0);
        return graphics;
    }

    @Test
    void fourCategoriesRegisterWithTypeTitleSizeAndTableIcon() {
        ModTestSupport.start();
        List<IRecipeCategory<?>> categories = StandInLauncher.jeiCategories().categories();
        // Categories are expected in this exact registration order: deco, food, egg, then egg
        // obtaining.
        assertEquals(List.of(BetterFishtanksJEIPlugin.DECO_TYPE, BetterFishtanksJEIPlugin.FOOD_TYPE,
                        BetterFishtanksJEIPlugin.EGG_TYPE, BetterFishtanksJEIPlugin.EGG_OBTAINING_TYPE),
                categories.stream().map(IRecipeCategory::getRecipeType).toList());
        assertEquals(Stream.of("deco", "food", "egg", "egg_obtaining").map(s -> KEY + s).toList(),
                categories.stream().map(c -> c.getTitle().getKey()).toList());
        // Finding the food category by class must return the same FOOD_TYPE object that the plugin
        // exposes.
        assertSame(BetterFishtanksJEIPlugin.FOOD_TYPE, category(AquaristTableFoodRecipeCategory.class).getRecipeType());
        for (IRecipeCategory<?> category : categories) {
            // Every page is 176 by 85, the same size as the background blit checked further down.
            assertEquals(List.of(176, 85), List.of(category.getWidth(), category.getHeight()));
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            // Drawing the icon at (3, 4) must record exactly one item render, the aquarist table,
            // at that same position.
            category.getIcon().draw(graphics, 3, 4);
            assertEquals(1, graphics.items().size());
            assertEquals(List.of(ModBlocks.AQUARIST_TABLE.asItem(), 3, 4), List.of(graphics.items().get(0).stack().getItem(),
                    graphics.items().get(0).x(), graphics.items().get(0).y()));
        }
    }

    @Test
    void everyRecipeKindIsRegisteredUnderItsCategory() {
        List<AquaristTableDecoRecipeCategory.AquaristTableDecoRecipeWrapper> deco = shown(category(AquaristTableDecoRecipeCategory.class));
        // There is one deco wrapper for each entry in DECO_RECIPES, in the same order, and each
        // shows a single input item.
        assertEquals(AquaristTableRecipes.DECO_RECIPES.size(), deco.size());
        for (int i = 0; i < deco.size(); i++) {
            AquaristTableRecipes.DecoRecipe recipe = AquaristTableRecipes.DECO_RECIPES.get(i);
            assertEquals(recipe.getInput(), deco.get(i).getInput().getItem());
            assertEquals(1, deco.get(i).getInput().getCount());
            assertEquals(recipe.getOutput().getItem(), deco.get(i).getOutput().getItem());
        }

        List<AquaristTableFoodRecipeCategory.FoodRecipeWrapper> food = shown(category(AquaristTableFoodRecipeCategory.class));
        // The two cooked fish recipes both lead to the flakes container, so five inputs map onto
        // four distinct outputs.
        assertEquals(List.of(Items.DRIED_KELP, Items.COOKED_COD, Items.COOKED_SALMON, ModItems.MINI_SHRIMP_RAW, ModItems.PELLET_MIX),
                food.stream().map(r -> r.getInput1().getItem()).toList());
        assertTrue(food.stream().allMatch(r -> r.getInput2().getItem() == ModItems.FOOD_CONTAINER));
        assertEquals(List.of(ModItems.FOOD_DRIEDKELP_CONTAINER, ModItems.FOOD_FLAKES_CONTAINER, ModItems.FOOD_FLAKES_CONTAINER,
                        ModItems.FOOD_MINISHRIMP_CONTAINER, ModItems.FOOD_PELLETS_CONTAINER),
                food.stream().map(r -> r.getOutput().getItem()).toList());

        // Each egg shows its own class's loot: that class's fish first, then its pool.
        List<AquaristTableEggRecipeCategory.EggRecipeWrapper> eggs = shown(category(AquaristTableEggRecipeCategory.class));
        // Egg pages follow the eggs() order, which lets index i be paired with CLASSES[i] below.
        assertEquals(List.of(eggs()), eggs.stream().map(r -> r.getInput().getItem()).toList());
        for (int i = 0; i < CLASSES.length; i++) {
            // Each page's outputs must match, item by item and in order, the combined loot that
            // FishClassLootManager builds for that class from the client level's registries.
            List<ItemStack> loot = FishClassLootManager.getCombinedLootForClass(CLASSES[i], Minecraft.getInstance().level.registryAccess());
            assertEquals(items(loot), items(eggs.get(i).getOutputs()));
        }
        // Spot checks on the combined lists: the common list has exactly these three items, and
        // the uncommon list starts with its fish.
        assertEquals(List.of(Items.TROPICAL_FISH, Items.BONE_MEAL, Items.STRING), items(eggs.get(0).getOutputs()));
        assertEquals(List.of(Items.COD, Items.PUFFERFISH), items(eggs.get(1).getOutputs()).subList(0, 2));
        assertEquals(Items.SALMON, eggs.get(2).getOutputs().get(0).getItem());
        assertTrue(items(eggs.get(5).getOutputs()).contains(Items.ENCHANTED_GOLDEN_APPLE));

        List<AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper> howTo = shown(category(AquaristTableEggObtainingCategory.class));
        assertEquals(List.of(eggs()), howTo.stream().map(r -> r.getEggItem().getItem()).toList());
        // Each how-to page carries the chance-text key for its own class.
        assertEquals(Stream.of(CLASSES).map(c -> KEY + "egg_obtaining." + c).toList(),
                howTo.stream().map(AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper::getChanceTextKey).toList());
    }

    @Test
    void pagesPlaceTheirSlotsAndDrawTheirBackground() {
        AquaristTableDecoRecipeCategory deco = category(AquaristTableDecoRecipeCategory.class);
        // The first deco recipe turns stone into the amethyst stone cave.
        AquaristTableDecoRecipeCategory.AquaristTableDecoRecipeWrapper decoRecipe = shown(deco).get(0);
        List<IRecipeSlotBuilder> slots = layOut(deco, decoRecipe);
        assertEquals(2, slots.size());
        // Deco page layout: input at (68, 35) and output at (150, 35).
        assertSlot(slots.get(0), RecipeIngredientRole.INPUT, 68, 35, List.of(Items.STONE));
        assertSlot(slots.get(1), RecipeIngredientRole.OUTPUT, 150, 35, List.of(ModItems.DECO_STRUCTURE_CAVE_STONE_AMETHYST));
        // The output slot is given a stack object distinct from the wrapper's own output.
        assertNotSame(decoRecipe.getOutput(), slots.get(1).stacks().get(0));
        // The background is a single blit of the category texture at the full 176 by 85 size.
        assertEquals(List.of(new GuiGraphicsExtractor.Blit(AquaristTableDecoRecipeCategory.TEXTURE, 0, 0, 0, 0, 176, 85)),
                draw(deco, decoRecipe).blits());

        AquaristTableFoodRecipeCategory food = category(AquaristTableFoodRecipeCategory.class);
        // Index 3 is the mini shrimp recipe in the food order checked above.
        AquaristTableFoodRecipeCategory.FoodRecipeWrapper foodRecipe = shown(food).get(3);
        slots = layOut(food, foodRecipe);
        assertEquals(3, slots.size());
        // Food page layout: the ingredient at (113, 13), the empty container at (90, 22) and the
        // filled container at (113, 54).
        assertSlot(slots.get(0), RecipeIngredientRole.INPUT, 113, 13, List.of(ModItems.MINI_SHRIMP_RAW));
        assertSlot(slots.get(1), RecipeIngredientRole.INPUT, 90, 22, List.of(ModItems.FOOD_CONTAINER));
        assertSlot(slots.get(2), RecipeIngredientRole.OUTPUT, 113, 54, List.of(ModItems.FOOD_MINISHRIMP_CONTAINER));
        assertEquals(List.of(new GuiGraphicsExtractor.Blit(AquaristTableFoodRecipeCategory.TEXTURE, 0, 0, 0, 0, 176, 85)),
                draw(food, foodRecipe).blits());

        AquaristTableEggRecipeCategory egg = category(AquaristTableEggRecipeCategory.class);
        // Index 1 is the uncommon egg.
        AquaristTableEggRecipeCategory.EggRecipeWrapper eggRecipe = shown(egg).get(1);
        slots = layOut(egg, eggRecipe);
        assertEquals(2, slots.size());
        assertSlot(slots.get(0), RecipeIngredientRole.INPUT, 113, 13, List.of(ModItems.UNCOMMON_FISH_EGG));
        // The single output slot cycles through the whole loot list of the egg's class.
        assertSlot(slots.get(1), RecipeIngredientRole.OUTPUT, 113, 54, items(eggRecipe.getOutputs()));
        assertEquals(List.of(new GuiGraphicsExtractor.Blit(AquaristTableEggRecipeCategory.TEXTURE, 0, 0, 0, 0, 176, 85)),
                draw(egg, eggRecipe).blits());
    }

    @Test
    void howToGetPageCentresItsChanceTextAndTwoScaledInfoLines() {
        AquaristTableEggObtainingCategory howTo = category(AquaristTableEggObtainingCategory.class);
        // Index 4 is the exotic egg, following CLASSES.
        AquaristTableEggObtainingCategory.EggObtainingRecipeWrapper recipe = shown(howTo).get(4);
        List<IRecipeSlotBuilder> slots = layOut(howTo, recipe);
        assertEquals(1, slots.size());
        // The only slot is the egg itself, shown as an output at (79, 20).
        assertSlot(slots.get(0), RecipeIngredientRole.OUTPUT, 79, 20, List.of(ModItems.EXOTIC_FISH_EGG));

        GuiGraphicsExtractor graphics = draw(howTo, recipe);
        // Unlike the other three pages, this one draws no background texture, only text.
        assertTrue(graphics.blits().isEmpty());
        List<GuiGraphicsExtractor.PlacedText> texts = graphics.placedTexts();
        assertEquals(List.of(Component.translatable(KEY + "egg_obtaining.exotic").getString(),
                        Component.translatable(KEY + "egg_obtaining.info_line1").getString(),
                        Component.translatable(KEY + "egg_obtaining.info_line2").getString()),
                texts.stream().map(GuiGraphicsExtractor.PlacedText::text).toList());
        float[] scales = {1.0f, 0.75f, 0.75f};
        // The chance line sits at 40, the first info line at 52, and the second info line one
        // scaled font line plus a 2 pixel gap lower: 52 + 9 × 0.75 + 2 = 60.75.
        float[] ys = {40.0f, 52.0f, 52.0f + 9 * 0.75f + 2.0f};
        for (int i = 0; i < 3; i++) {
            GuiGraphicsExtractor.PlacedText text = texts.get(i);
            // Width is the font width times the text's scale, so x + width / 2 is the line's
            // centre, expected at 88, half of the 176 page width.
            float width = Minecraft.getInstance().font.width(text.text()) * text.scale();
            // The chance line's x is whole pixels, so its centre may sit half a pixel left of 88.
            assertEquals(88.0f, text.x() + width / 2, 0.5f);
            assertEquals(ys[i], text.y(), 1e-4f);
            assertEquals(scales[i], text.scale(), 1e-6f);
        }
        // After drawing, the pose has an x scale of 1 and an m20 of 0, so the scaling used for the
        // smaller lines does not carry over to later drawing.
        assertEquals(List.of(1.0f, 0.0f), List.of(graphics.pose().m00(), graphics.pose().m20()));
    }

    private static Item otherModItem(String path) {
        Identifier id = Identifier.fromNamespaceAndPath("othermod", path);
        // An item with that id is registered only once; later calls from other tests reuse the
        // existing item.
        if (BuiltInRegistries.ITEM.containsKey(id)) return BuiltInRegistries.ITEM.getValue(id);
        // The item's properties carry the same registry key as the id it is registered under.
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }

    /** The items JEI lists after the plugin got a fresh runtime over the registry as it is now. */
    private static List<Item> listedAfterRuntime() {
        // A new ingredient manager lists the registry as it is now, including items added after
        // start(), and the plugin then filters that list.
        IJeiRuntime runtime = new IJeiRuntime(new IIngredientManager());
        new BetterFishtanksJEIPlugin().onRuntimeAvailable(runtime);
        return items(runtime.getIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK));
    }

    @Test
    void otherModsTankItemsAreHiddenOnlyWhileTheSettingIsOn() {
        ModTestSupport.start();
        // The mod's own fish tank stays listed after the launcher's run of the plugin.
        assertTrue(items(StandInLauncher.jeiRuntime().getIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK))
                .contains(ModBlocks.FISH_TANK_BLOCK.asItem()));
        // With the default settings, the first two names here are expected to be hidden and the
        // glass pane is not.
        Item tank = otherModItem("fish_tank_glass");
        Item aquarium = otherModItem("aquarium_stand");
        Item pane = otherModItem("glass_pane");
        // Baseline: everything a new manager lists, before the plugin removes anything.
        int all = new IIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK).size();

        List<Item> listed = listedAfterRuntime();
        assertFalse(listed.contains(tank) || listed.contains(aquarium));
        assertTrue(listed.contains(pane) && listed.contains(ModBlocks.FISH_TANK_BLOCK.asItem()));
        // Exactly two items are removed, the two othermod tank items.
        assertEquals(all - 2, listed.size());

        // With the setting off, nothing is removed.
        ModConfig.Server.REMOVE_OTHER_MOD_TANKS = false;
        assertEquals(all, listedAfterRuntime().size());

        ModConfig.Server.REMOVE_OTHER_MOD_TANKS = true;
        // With the setting on but no keywords left, nothing matches, so nothing is removed either.
        ModConfig.Server.OTHER_MOD_TANK_KEYWORDS.clear();
        assertEquals(all, listedAfterRuntime().size());
    }
}
