/*
 * Holds a fixed, position-numbered table of decoration recipes and two lookups that turn an input
 * stack into an output stack. Each decoration recipe pairs one input item with one output stack,
 * and callers reach it by its index through getDecoRecipe, which returns null for any index
 * outside the table. Food conversion checks the input against a short chain of item tests and
 * builds a fresh one-item stack for the first match. Anything unmatched yields ItemStack.EMPTY.
 * The egg lookup gives ItemStack.EMPTY for every input. All recipe data is static and built once
 * when the class loads, so every caller sees the same list and the same stored output stacks.
 */
package net.fentevan.betterfishtanksmod.recipe;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.fentevan.betterfishtanksmod.item.ModItems;

/**
 * Has only static data and static lookups, so no code here needs an instance of this class.
 */
public class AquaristTableRecipes {
    
    /**
     * One entry of the decoration table, linking a single input item to the stack it produces.
     * Both references are final, so an entry cannot be pointed at other items once built.
     */
    public static class DecoRecipe {
        /**
         * Held as an Item rather than a stack, so it names only the kind of input and carries no
         * count.
         */
        final Item input;
        /**
         * Built once per entry when the table is created. Because new ItemStack(item) is used, its
         * count is one.
         */
        final ItemStack output;

        /**
         * Stores both arguments exactly as given, with no null or empty check, so a wrong pairing
         * is only visible in the table below.
         */
        public DecoRecipe(Item input, ItemStack output) {
            this.input = input;
            this.output = output;
        }

        public Item getInput() { return input; }
        /**
         * Returns the stored stack itself each time, so every caller of the same entry gets the
         * same instance.
         */
        public ItemStack getOutput() { return output; }
    }
    
    /**
     * The position of each entry is its identity: getDecoRecipe looks recipes up by index alone.
     * Input items repeat across groups (STONE feeds indices 0 to 4, 40 and 48), so an input item
     * does not pick out one recipe. The groups add up to 40 + 8 + 8 + 18 + 18 + 18 + 9 + 2 = 121
     * entries, giving indices 0 to 120. Inserting an entry anywhere but the end shifts every later
     * index and the range comments. List.of makes the list unmodifiable and rejects null elements.
     */
    public static final List<DecoRecipe> DECO_RECIPES = List.of(
            // 1. CAVE STRUCTURE (8 stone types x 5 ores = 40)
            // Index 0-4: Stone
            new DecoRecipe(Items.STONE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_STONE_AMETHYST)),
            new DecoRecipe(Items.STONE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_STONE_DIAMOND)),
            new DecoRecipe(Items.STONE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_STONE_EMERALD)),
            new DecoRecipe(Items.STONE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_STONE_LAPIS)),
            new DecoRecipe(Items.STONE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_STONE_REDSTONE)),

            // Index 5-9: Granite
            new DecoRecipe(Items.GRANITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_GRANITE_AMETHYST)),
            new DecoRecipe(Items.GRANITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_GRANITE_DIAMOND)),
            new DecoRecipe(Items.GRANITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_GRANITE_EMERALD)),
            new DecoRecipe(Items.GRANITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_GRANITE_LAPIS)),
            new DecoRecipe(Items.GRANITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_GRANITE_REDSTONE)),

            // Index 10-14: Diorite
            new DecoRecipe(Items.DIORITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DIORITE_AMETHYST)),
            new DecoRecipe(Items.DIORITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DIORITE_DIAMOND)),
            new DecoRecipe(Items.DIORITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DIORITE_EMERALD)),
            new DecoRecipe(Items.DIORITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DIORITE_LAPIS)),
            new DecoRecipe(Items.DIORITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DIORITE_REDSTONE)),

            // Index 15-19: Andesite
            new DecoRecipe(Items.ANDESITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_AMETHYST)),
            new DecoRecipe(Items.ANDESITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_DIAMOND)),
            new DecoRecipe(Items.ANDESITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_EMERALD)),
            new DecoRecipe(Items.ANDESITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_LAPIS)),
            new DecoRecipe(Items.ANDESITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_REDSTONE)),

            // Index 20-24: Deepslate
            new DecoRecipe(Items.DEEPSLATE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_AMETHYST)),
            new DecoRecipe(Items.DEEPSLATE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_DIAMOND)),
            new DecoRecipe(Items.DEEPSLATE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_EMERALD)),
            new DecoRecipe(Items.DEEPSLATE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_LAPIS)),
            new DecoRecipe(Items.DEEPSLATE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_REDSTONE)),

            // Index 25-29: Tuff
            new DecoRecipe(Items.TUFF, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_TUFF_AMETHYST)),
            new DecoRecipe(Items.TUFF, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_TUFF_DIAMOND)),
            new DecoRecipe(Items.TUFF, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_TUFF_EMERALD)),
            new DecoRecipe(Items.TUFF, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_TUFF_LAPIS)),
            new DecoRecipe(Items.TUFF, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_TUFF_REDSTONE)),

            // Index 30-34: Calcite
            new DecoRecipe(Items.CALCITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_CALCITE_AMETHYST)),
            new DecoRecipe(Items.CALCITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_CALCITE_DIAMOND)),
            new DecoRecipe(Items.CALCITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_CALCITE_EMERALD)),
            new DecoRecipe(Items.CALCITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_CALCITE_LAPIS)),
            new DecoRecipe(Items.CALCITE, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_CALCITE_REDSTONE)),

            // Index 35-39: Dripstone Block
            new DecoRecipe(Items.DRIPSTONE_BLOCK, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_AMETHYST)),
            new DecoRecipe(Items.DRIPSTONE_BLOCK, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_DIAMOND)),
            new DecoRecipe(Items.DRIPSTONE_BLOCK, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_EMERALD)),
            new DecoRecipe(Items.DRIPSTONE_BLOCK, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_LAPIS)),
            new DecoRecipe(Items.DRIPSTONE_BLOCK, new ItemStack(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_REDSTONE)),

            // 2. TINY STONES (Index 40 - 47)
            new DecoRecipe(Items.STONE, new ItemStack(ModItems.DECO_TINY_STONE_STONE)),
            new DecoRecipe(Items.GRANITE, new ItemStack(ModItems.DECO_TINY_STONE_GRANITE)),
            new DecoRecipe(Items.DIORITE, new ItemStack(ModItems.DECO_TINY_STONE_DIORITE)),
            new DecoRecipe(Items.ANDESITE, new ItemStack(ModItems.DECO_TINY_STONE_ANDESITE)),
            new DecoRecipe(Items.DEEPSLATE, new ItemStack(ModItems.DECO_TINY_STONE_DEEPSLATE)),
            new DecoRecipe(Items.TUFF, new ItemStack(ModItems.DECO_TINY_STONE_TUFF)),
            new DecoRecipe(Items.CALCITE, new ItemStack(ModItems.DECO_TINY_STONE_CALCITE)),
            new DecoRecipe(Items.DRIPSTONE_BLOCK, new ItemStack(ModItems.DECO_TINY_STONE_DRIPSTONE_BLOCK)),

            // 3. SMALL STONES (Index 48 - 55)
            new DecoRecipe(Items.STONE, new ItemStack(ModItems.DECO_SMALL_STONE_STONE)),
            new DecoRecipe(Items.GRANITE, new ItemStack(ModItems.DECO_SMALL_STONE_GRANITE)),
            new DecoRecipe(Items.DIORITE, new ItemStack(ModItems.DECO_SMALL_STONE_DIORITE)),
            new DecoRecipe(Items.ANDESITE, new ItemStack(ModItems.DECO_SMALL_STONE_ANDESITE)),
            new DecoRecipe(Items.DEEPSLATE, new ItemStack(ModItems.DECO_SMALL_STONE_DEEPSLATE)),
            new DecoRecipe(Items.TUFF, new ItemStack(ModItems.DECO_SMALL_STONE_TUFF)),
            new DecoRecipe(Items.CALCITE, new ItemStack(ModItems.DECO_SMALL_STONE_CALCITE)),
            new DecoRecipe(Items.DRIPSTONE_BLOCK, new ItemStack(ModItems.DECO_SMALL_STONE_DRIPSTONE_BLOCK)),

            // 4. TINY BRANCH (Index 56 - 73)
            // Group 1: Standard Wood (9 Types)
            new DecoRecipe(Items.OAK_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_OAK)),
            new DecoRecipe(Items.SPRUCE_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_SPRUCE)),
            new DecoRecipe(Items.BIRCH_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_BIRCH)),
            new DecoRecipe(Items.JUNGLE_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_JUNGLE)),
            new DecoRecipe(Items.ACACIA_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_ACACIA)),
            new DecoRecipe(Items.DARK_OAK_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_DARK_OAK)),
            new DecoRecipe(Items.MANGROVE_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_MANGROVE)),
            new DecoRecipe(Items.CHERRY_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_CHERRY)),
            new DecoRecipe(Items.BAMBOO, new ItemStack(ModItems.DECO_TINY_BRANCH_BAMBOO)),

            // Group 2: Stripped Wood (9 Types)
            new DecoRecipe(Items.STRIPPED_OAK_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_STRIPPED_OAK)),
            new DecoRecipe(Items.STRIPPED_SPRUCE_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_STRIPPED_SPRUCE)),
            new DecoRecipe(Items.STRIPPED_BIRCH_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_STRIPPED_BIRCH)),
            new DecoRecipe(Items.STRIPPED_JUNGLE_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_STRIPPED_JUNGLE)),
            new DecoRecipe(Items.STRIPPED_ACACIA_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_STRIPPED_ACACIA)),
            new DecoRecipe(Items.STRIPPED_DARK_OAK_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_STRIPPED_DARK_OAK)),
            new DecoRecipe(Items.STRIPPED_MANGROVE_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_STRIPPED_MANGROVE)),
            new DecoRecipe(Items.STRIPPED_CHERRY_LOG, new ItemStack(ModItems.DECO_TINY_BRANCH_STRIPPED_CHERRY)),
            new DecoRecipe(Items.STRIPPED_BAMBOO_BLOCK, new ItemStack(ModItems.DECO_TINY_BRANCH_STRIPPED_BAMBOO)),


            // 5. SMALL BRANCH (Index 74 - 91) - Same layout as Tiny
            // Group 1: Standard Wood (9 Types)
            new DecoRecipe(Items.OAK_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_OAK)),
            new DecoRecipe(Items.SPRUCE_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_SPRUCE)),
            new DecoRecipe(Items.BIRCH_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_BIRCH)),
            new DecoRecipe(Items.JUNGLE_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_JUNGLE)),
            new DecoRecipe(Items.ACACIA_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_ACACIA)),
            new DecoRecipe(Items.DARK_OAK_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_DARK_OAK)),
            new DecoRecipe(Items.MANGROVE_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_MANGROVE)),
            new DecoRecipe(Items.CHERRY_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_CHERRY)),
            new DecoRecipe(Items.BAMBOO, new ItemStack(ModItems.DECO_SMALL_BRANCH_BAMBOO)),
            // Group 2: Stripped Wood (9 Types)
            new DecoRecipe(Items.STRIPPED_OAK_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_STRIPPED_OAK)),
            new DecoRecipe(Items.STRIPPED_SPRUCE_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_STRIPPED_SPRUCE)),
            new DecoRecipe(Items.STRIPPED_BIRCH_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_STRIPPED_BIRCH)),
            new DecoRecipe(Items.STRIPPED_JUNGLE_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_STRIPPED_JUNGLE)),
            new DecoRecipe(Items.STRIPPED_ACACIA_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_STRIPPED_ACACIA)),
            new DecoRecipe(Items.STRIPPED_DARK_OAK_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_STRIPPED_DARK_OAK)),
            new DecoRecipe(Items.STRIPPED_MANGROVE_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_STRIPPED_MANGROVE)),
            new DecoRecipe(Items.STRIPPED_CHERRY_LOG, new ItemStack(ModItems.DECO_SMALL_BRANCH_STRIPPED_CHERRY)),
            new DecoRecipe(Items.STRIPPED_BAMBOO_BLOCK, new ItemStack(ModItems.DECO_SMALL_BRANCH_STRIPPED_BAMBOO)),


            // 6. MEDIUM BRANCH (Index 92 - 109) - Same layout as Tiny
            // Group 1: Standard Wood (9 Types)
            new DecoRecipe(Items.OAK_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_OAK)),
            new DecoRecipe(Items.SPRUCE_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_SPRUCE)),
            new DecoRecipe(Items.BIRCH_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_BIRCH)),
            new DecoRecipe(Items.JUNGLE_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_JUNGLE)),
            new DecoRecipe(Items.ACACIA_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_ACACIA)),
            new DecoRecipe(Items.DARK_OAK_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_DARK_OAK)),
            new DecoRecipe(Items.MANGROVE_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_MANGROVE)),
            new DecoRecipe(Items.CHERRY_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_CHERRY)),
            new DecoRecipe(Items.BAMBOO, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_BAMBOO)),
            // Group 2: Stripped Wood (9 Types)
            new DecoRecipe(Items.STRIPPED_OAK_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_OAK)),
            new DecoRecipe(Items.STRIPPED_SPRUCE_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_SPRUCE)),
            new DecoRecipe(Items.STRIPPED_BIRCH_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_BIRCH)),
            new DecoRecipe(Items.STRIPPED_JUNGLE_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_JUNGLE)),
            new DecoRecipe(Items.STRIPPED_ACACIA_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_ACACIA)),
            new DecoRecipe(Items.STRIPPED_DARK_OAK_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_DARK_OAK)),
            new DecoRecipe(Items.STRIPPED_MANGROVE_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_MANGROVE)),
            new DecoRecipe(Items.STRIPPED_CHERRY_LOG, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_CHERRY)),
            new DecoRecipe(Items.STRIPPED_BAMBOO_BLOCK, new ItemStack(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_BAMBOO)),


            // 7. SHIPWRECK (Index 110 - 118) - 9 Types
            new DecoRecipe(Items.STRIPPED_OAK_LOG, new ItemStack(ModItems.DECO_SHIPWRECK_STRIPPED_OAK)),
            new DecoRecipe(Items.STRIPPED_SPRUCE_LOG, new ItemStack(ModItems.DECO_SHIPWRECK_STRIPPED_SPRUCE)),
            new DecoRecipe(Items.STRIPPED_BIRCH_LOG, new ItemStack(ModItems.DECO_SHIPWRECK_STRIPPED_BIRCH)),
            new DecoRecipe(Items.STRIPPED_JUNGLE_LOG, new ItemStack(ModItems.DECO_SHIPWRECK_STRIPPED_JUNGLE)),
            new DecoRecipe(Items.STRIPPED_ACACIA_LOG, new ItemStack(ModItems.DECO_SHIPWRECK_STRIPPED_ACACIA)),
            new DecoRecipe(Items.STRIPPED_DARK_OAK_LOG, new ItemStack(ModItems.DECO_SHIPWRECK_STRIPPED_DARK_OAK)),
            new DecoRecipe(Items.STRIPPED_MANGROVE_LOG, new ItemStack(ModItems.DECO_SHIPWRECK_STRIPPED_MANGROVE)),
            new DecoRecipe(Items.STRIPPED_CHERRY_LOG, new ItemStack(ModItems.DECO_SHIPWRECK_STRIPPED_CHERRY)),
            new DecoRecipe(Items.STRIPPED_BAMBOO_BLOCK, new ItemStack(ModItems.DECO_SHIPWRECK_STRIPPED_BAMBOO)),


            // 8. TOWER (Index 119 - 120) - 2 Types
            new DecoRecipe(Items.STONE_BRICKS, new ItemStack(ModItems.DECO_TOWER_STONE_BRICKS)),
            new DecoRecipe(Items.MOSSY_STONE_BRICKS, new ItemStack(ModItems.DECO_TOWER_MOSSY_STONE_BRICKS))
    );

    /**
     * Maps an index straight to a list position. For example, index 40 gives the STONE to
     * tiny-stone entry, and index 120 gives the last tower entry. Index -1 or 121 gives null, so
     * callers must test for null before reading the input or output.
     */
    public static DecoRecipe getDecoRecipe(int index) {
        // The upper bound comes from the list size, so appending entries widens the valid range
        // without changing this check. Without the check, List.get would throw
        // IndexOutOfBoundsException for a bad index.
        if (index < 0 || index >= DECO_RECIPES.size()) return null;
        // Returns the shared table entry, not a new one.
        return DECO_RECIPES.get(index);
    }

    /**
     * Builds a new one-item output stack for a recognised food input, so changing the result never
     * affects later calls. Only the item kind is tested, and the input's count is ignored. A null
     * input would throw NullPointerException at the first is call.
     */
    public static ItemStack getFoodOutput(ItemStack input) {
        // Each test names a different item, so at most one branch can match, and the order of the
        // checks does not change the result.
        if (input.is(Items.DRIED_KELP)) return new ItemStack(ModItems.FOOD_DRIEDKELP_CONTAINER);
        // Cod and salmon are separate inputs, but both give the same flakes container.
        if (input.is(Items.COOKED_COD)) return new ItemStack(ModItems.FOOD_FLAKES_CONTAINER);
        if (input.is(Items.COOKED_SALMON)) return new ItemStack(ModItems.FOOD_FLAKES_CONTAINER);
        // Items from this mod's own registry are matched the same way as vanilla items.
        if (input.is(ModItems.MINI_SHRIMP_RAW)) return new ItemStack(ModItems.FOOD_MINISHRIMP_CONTAINER);
        if (input.is(ModItems.PELLET_MIX)) return new ItemStack(ModItems.FOOD_PELLETS_CONTAINER);
        // The fallback is the shared empty stack rather than null, so callers can test isEmpty()
        // on every result. An empty input matches none of the tests above and ends here.
        return ItemStack.EMPTY;
    }
    
    // No egg recipes are defined; always returns an empty stack
    public static ItemStack getEggOutput(ItemStack input) {
        return ItemStack.EMPTY;
    }
}
