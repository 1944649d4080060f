/*
 * Creates every item the mod adds, registers each in the game's item registry under the
 * "betterfishtanks" namespace, and keeps a reference to it in a public static field. register() is
 * the single entry point and fills the fields in order; until it runs, every field is null and
 * both lists are empty. Ordinary items go through the reg helpers, which build the item from a
 * factory and append it to ALL_ITEMS. Decoration items go through decoReg, which always builds a
 * plain Item and appends it to ALL_DECO_ITEMS instead, so no item lands in both lists. The food
 * container block items read ModBlocks fields when they are built, so those blocks must already
 * exist when register() is called.
 */
package net.fentevan.betterfishtanksmod.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.item.custom.FishBagItem;
import net.fentevan.betterfishtanksmod.item.custom.GuideBookItem;
import net.fentevan.betterfishtanksmod.item.custom.RandomFishBagItem;

/**
 * Holds only static state, and the item fields are non-final. They are written once by register()
 * and then read by other code, so a read before register() returns null.
 */
public class ModItems {
    /**
     * Filled only by the generic reg, in call order. After one register() call it holds 17 items:
     * four container block items, the glass container, two bags, the guide book, three foods and
     * six eggs.
     */
    public static final List<Item> ALL_ITEMS = new ArrayList<>();
    /**
     * Filled only by decoReg. After register() it holds 121 items: 40 cave structures (8 rocks
     * times 5 ores), 16 stones, 54 branches, 9 shipwreck pieces and 2 tower blocks.
     */
    public static final List<Item> ALL_DECO_ITEMS = new ArrayList<>();

    // ================= FOOD CONTAINERS (placement blocks) =================
    public static Item FOOD_FLAKES_CONTAINER;
    /**
     * Each of these four is a BlockItem that places the matching ModBlocks container block. Each
     * stacks to 1 and has its own durability, set in register().
     */
    public static Item FOOD_DRIEDKELP_CONTAINER;
    public static Item FOOD_MINISHRIMP_CONTAINER;
    public static Item FOOD_PELLETS_CONTAINER;

    // ================= FOOD CONTAINER (physical item) =================
    public static Item FOOD_CONTAINER;

    // ================= FISH BAG =================
    public static Item FISH_BAG;
    /**
     * Built through the RandomFishBagItem constructor, which takes the Item.Properties that
     * already carry the registry id.
     */
    public static Item RANDOM_FISH_BAG;

    // ================= BOOKS =================
    public static Item GUIDE_BOOK;

    // ================= DECORATIONS: CAVE STONE =================
    public static Item DECO_STRUCTURE_CAVE_STONE_AMETHYST;
    /**
     * Every cave structure field holds a plain Item that stacks to 1 and is listed in
     * ALL_DECO_ITEMS rather than ALL_ITEMS.
     */
    public static Item DECO_STRUCTURE_CAVE_STONE_DIAMOND;
    public static Item DECO_STRUCTURE_CAVE_STONE_EMERALD;
    public static Item DECO_STRUCTURE_CAVE_STONE_LAPIS;
    public static Item DECO_STRUCTURE_CAVE_STONE_REDSTONE;

    // ================= DECORATIONS: CAVE GRANITE =================
    public static Item DECO_STRUCTURE_CAVE_GRANITE_AMETHYST;
    /**
     * Registry paths for this family follow "structure_cave_<rock>_<ore>_block"; this group uses
     * granite as the rock.
     */
    public static Item DECO_STRUCTURE_CAVE_GRANITE_DIAMOND;
    public static Item DECO_STRUCTURE_CAVE_GRANITE_EMERALD;
    public static Item DECO_STRUCTURE_CAVE_GRANITE_LAPIS;
    public static Item DECO_STRUCTURE_CAVE_GRANITE_REDSTONE;

    // ================= DECORATIONS: CAVE DIORITE =================
    public static Item DECO_STRUCTURE_CAVE_DIORITE_AMETHYST;
    public static Item DECO_STRUCTURE_CAVE_DIORITE_DIAMOND;
    public static Item DECO_STRUCTURE_CAVE_DIORITE_EMERALD;
    public static Item DECO_STRUCTURE_CAVE_DIORITE_LAPIS;
    public static Item DECO_STRUCTURE_CAVE_DIORITE_REDSTONE;

    // ================= DECORATIONS: CAVE ANDESITE =================
    public static Item DECO_STRUCTURE_CAVE_ANDESITE_AMETHYST;
    public static Item DECO_STRUCTURE_CAVE_ANDESITE_DIAMOND;
    public static Item DECO_STRUCTURE_CAVE_ANDESITE_EMERALD;
    public static Item DECO_STRUCTURE_CAVE_ANDESITE_LAPIS;
    public static Item DECO_STRUCTURE_CAVE_ANDESITE_REDSTONE;

    // ================= DECORATIONS: CAVE DEEPSLATE =================
    public static Item DECO_STRUCTURE_CAVE_DEEPSLATE_AMETHYST;
    public static Item DECO_STRUCTURE_CAVE_DEEPSLATE_DIAMOND;
    public static Item DECO_STRUCTURE_CAVE_DEEPSLATE_EMERALD;
    public static Item DECO_STRUCTURE_CAVE_DEEPSLATE_LAPIS;
    public static Item DECO_STRUCTURE_CAVE_DEEPSLATE_REDSTONE;

    // ================= DECORATIONS: CAVE TUFF =================
    public static Item DECO_STRUCTURE_CAVE_TUFF_AMETHYST;
    public static Item DECO_STRUCTURE_CAVE_TUFF_DIAMOND;
    public static Item DECO_STRUCTURE_CAVE_TUFF_EMERALD;
    public static Item DECO_STRUCTURE_CAVE_TUFF_LAPIS;
    public static Item DECO_STRUCTURE_CAVE_TUFF_REDSTONE;

    // ================= DECORATIONS: CAVE CALCITE =================
    public static Item DECO_STRUCTURE_CAVE_CALCITE_AMETHYST;
    public static Item DECO_STRUCTURE_CAVE_CALCITE_DIAMOND;
    public static Item DECO_STRUCTURE_CAVE_CALCITE_EMERALD;
    public static Item DECO_STRUCTURE_CAVE_CALCITE_LAPIS;
    public static Item DECO_STRUCTURE_CAVE_CALCITE_REDSTONE;

    // ================= DECORATIONS: CAVE DRIPSTONE BLOCK =================
    public static Item DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_AMETHYST;
    /**
     * For dripstone the rock part is itself "dripstone_block", so the path ends up as, for
     * example, "structure_cave_dripstone_block_diamond_block".
     */
    public static Item DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_DIAMOND;
    public static Item DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_EMERALD;
    public static Item DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_LAPIS;
    public static Item DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_REDSTONE;

    // ================= DECORATIONS: TINY STONES =================
    public static Item DECO_TINY_STONE_STONE;
    /**
     * Tiny and small stones share the same eight rocks as the cave structures, one item per rock
     * and size.
     */
    public static Item DECO_TINY_STONE_GRANITE;
    public static Item DECO_TINY_STONE_DIORITE;
    public static Item DECO_TINY_STONE_ANDESITE;
    public static Item DECO_TINY_STONE_DEEPSLATE;
    public static Item DECO_TINY_STONE_TUFF;
    public static Item DECO_TINY_STONE_CALCITE;
    public static Item DECO_TINY_STONE_DRIPSTONE_BLOCK;

    // ================= DECORATIONS: SMALL STONES =================
    public static Item DECO_SMALL_STONE_STONE;
    public static Item DECO_SMALL_STONE_GRANITE;
    public static Item DECO_SMALL_STONE_DIORITE;
    public static Item DECO_SMALL_STONE_ANDESITE;
    public static Item DECO_SMALL_STONE_DEEPSLATE;
    public static Item DECO_SMALL_STONE_TUFF;
    public static Item DECO_SMALL_STONE_CALCITE;
    public static Item DECO_SMALL_STONE_DRIPSTONE_BLOCK;

    // ================= DECORATIONS: TINY BRANCHES =================
    public static Item DECO_TINY_BRANCH_OAK;
    /**
     * Nine woods per branch size. The log-based woods map to paths ending in "_log", while bamboo
     * ends in "_block".
     */
    public static Item DECO_TINY_BRANCH_SPRUCE;
    public static Item DECO_TINY_BRANCH_BIRCH;
    public static Item DECO_TINY_BRANCH_JUNGLE;
    public static Item DECO_TINY_BRANCH_ACACIA;
    public static Item DECO_TINY_BRANCH_DARK_OAK;
    public static Item DECO_TINY_BRANCH_MANGROVE;
    public static Item DECO_TINY_BRANCH_CHERRY;
    public static Item DECO_TINY_BRANCH_BAMBOO;

    /**
     * The stripped set repeats the same nine woods, with "stripped_" placed after the size word in
     * both field and path.
     */
    public static Item DECO_TINY_BRANCH_STRIPPED_OAK;
    public static Item DECO_TINY_BRANCH_STRIPPED_SPRUCE;
    public static Item DECO_TINY_BRANCH_STRIPPED_BIRCH;
    public static Item DECO_TINY_BRANCH_STRIPPED_JUNGLE;
    public static Item DECO_TINY_BRANCH_STRIPPED_ACACIA;
    public static Item DECO_TINY_BRANCH_STRIPPED_DARK_OAK;
    public static Item DECO_TINY_BRANCH_STRIPPED_MANGROVE;
    public static Item DECO_TINY_BRANCH_STRIPPED_CHERRY;
    public static Item DECO_TINY_BRANCH_STRIPPED_BAMBOO;

    // ================= DECORATIONS: SMALL BRANCHES =================
    public static Item DECO_SMALL_BRANCH_OAK;
    public static Item DECO_SMALL_BRANCH_SPRUCE;
    public static Item DECO_SMALL_BRANCH_BIRCH;
    public static Item DECO_SMALL_BRANCH_JUNGLE;
    public static Item DECO_SMALL_BRANCH_ACACIA;
    public static Item DECO_SMALL_BRANCH_DARK_OAK;
    public static Item DECO_SMALL_BRANCH_MANGROVE;
    public static Item DECO_SMALL_BRANCH_CHERRY;
    public static Item DECO_SMALL_BRANCH_BAMBOO;

    public static Item DECO_SMALL_BRANCH_STRIPPED_OAK;
    public static Item DECO_SMALL_BRANCH_STRIPPED_SPRUCE;
    public static Item DECO_SMALL_BRANCH_STRIPPED_BIRCH;
    public static Item DECO_SMALL_BRANCH_STRIPPED_JUNGLE;
    public static Item DECO_SMALL_BRANCH_STRIPPED_ACACIA;
    public static Item DECO_SMALL_BRANCH_STRIPPED_DARK_OAK;
    public static Item DECO_SMALL_BRANCH_STRIPPED_MANGROVE;
    public static Item DECO_SMALL_BRANCH_STRIPPED_CHERRY;
    public static Item DECO_SMALL_BRANCH_STRIPPED_BAMBOO;

    // ================= DECORATIONS: MEDIUM BRANCHES =================
    public static Item DECO_MEDIUM_BRANCH_OAK;
    public static Item DECO_MEDIUM_BRANCH_SPRUCE;
    public static Item DECO_MEDIUM_BRANCH_BIRCH;
    public static Item DECO_MEDIUM_BRANCH_JUNGLE;
    public static Item DECO_MEDIUM_BRANCH_ACACIA;
    public static Item DECO_MEDIUM_BRANCH_DARK_OAK;
    public static Item DECO_MEDIUM_BRANCH_MANGROVE;
    public static Item DECO_MEDIUM_BRANCH_CHERRY;
    public static Item DECO_MEDIUM_BRANCH_BAMBOO;

    public static Item DECO_MEDIUM_BRANCH_STRIPPED_OAK;
    public static Item DECO_MEDIUM_BRANCH_STRIPPED_SPRUCE;
    public static Item DECO_MEDIUM_BRANCH_STRIPPED_BIRCH;
    public static Item DECO_MEDIUM_BRANCH_STRIPPED_JUNGLE;
    public static Item DECO_MEDIUM_BRANCH_STRIPPED_ACACIA;
    public static Item DECO_MEDIUM_BRANCH_STRIPPED_DARK_OAK;
    public static Item DECO_MEDIUM_BRANCH_STRIPPED_MANGROVE;
    public static Item DECO_MEDIUM_BRANCH_STRIPPED_CHERRY;
    public static Item DECO_MEDIUM_BRANCH_STRIPPED_BAMBOO;

    // ================= DECORATIONS: SHIPWRECK =================
    public static Item DECO_SHIPWRECK_STRIPPED_OAK;
    /**
     * Only stripped variants exist for the shipwreck family, nine in total.
     */
    public static Item DECO_SHIPWRECK_STRIPPED_SPRUCE;
    public static Item DECO_SHIPWRECK_STRIPPED_BIRCH;
    public static Item DECO_SHIPWRECK_STRIPPED_JUNGLE;
    public static Item DECO_SHIPWRECK_STRIPPED_ACACIA;
    public static Item DECO_SHIPWRECK_STRIPPED_DARK_OAK;
    public static Item DECO_SHIPWRECK_STRIPPED_MANGROVE;
    public static Item DECO_SHIPWRECK_STRIPPED_CHERRY;
    public static Item DECO_SHIPWRECK_STRIPPED_BAMBOO;

    // ================= DECORATIONS: TOWER BLOCKS =================
    public static Item DECO_TOWER_STONE_BRICKS;
    /**
     * The tower family has two members, plain and mossy stone bricks.
     */
    public static Item DECO_TOWER_MOSSY_STONE_BRICKS;

    // ================= FISH FOOD ITEMS =================
    public static Item MINI_SHRIMP_RAW;
    /**
     * The two shrimp items carry food components from ModFoodProperties, so they can be eaten.
     * PELLET_MIX has none.
     */
    public static Item MINI_SHRIMP_COOKED;
    public static Item PELLET_MIX;

    // ================= FISH EGGS =================
    public static Item COMMON_FISH_EGG;
    /**
     * The six egg tiers are plain items with no behaviour of their own here.
     */
    public static Item UNCOMMON_FISH_EGG;
    public static Item RARE_FISH_EGG;
    public static Item EPIC_FISH_EGG;
    public static Item EXOTIC_FISH_EGG;
    public static Item LEGENDARY_FISH_EGG;

    /**
     * Must run while the item registry still accepts new entries. Each statement registers one
     * item and stores it at once, so a failure partway leaves the later fields null. Each call
     * gets a fresh Item.Properties because setId stores the key on that properties object. A
     * shared object would carry the previous id into the next item.
     */
    public static void register() {

        // Food containers (placement blocks)
        FOOD_FLAKES_CONTAINER = reg("flakes_container", p -> new BlockItem(ModBlocks.FLAKES_CONTAINER_BLOCK, p), new Item.Properties().stacksTo(1).durability(64));
        // The lambda runs inside reg, after setId, so the BlockItem receives properties that
        // already hold its id. It also reads the block field at that moment, so a null block here
        // means ModBlocks was not set up first. Durabilities differ: dried kelp 32, flakes 64,
        // minishrimp and pellets 128.
        FOOD_DRIEDKELP_CONTAINER = reg("driedkelp_container", p -> new BlockItem(ModBlocks.DRIEDKELP_CONTAINER_BLOCK, p), new Item.Properties().stacksTo(1).durability(32));
        FOOD_MINISHRIMP_CONTAINER = reg("minishrimp_container", p -> new BlockItem(ModBlocks.MINISHRIMP_CONTAINER_BLOCK, p), new Item.Properties().stacksTo(1).durability(128));
        FOOD_PELLETS_CONTAINER = reg("pellets_container", p -> new BlockItem(ModBlocks.PELLETS_CONTAINER_BLOCK, p), new Item.Properties().stacksTo(1).durability(128));

        // Food container (physical item)
        FOOD_CONTAINER = reg("glass_container", new Item.Properties().stacksTo(16));

        // Fish bag
        FISH_BAG = reg("fish_bag_item", FishBagItem::new, new Item.Properties());
        // No stacksTo call is made for either bag, so their properties stay at the defaults.
        RANDOM_FISH_BAG = reg("random_fish_bag", RandomFishBagItem::new, new Item.Properties());

        // Books
        GUIDE_BOOK = reg("guide_book", GuideBookItem::new, new Item.Properties().stacksTo(1));

        // ── Cave stone decorations ──
        DECO_STRUCTURE_CAVE_STONE_AMETHYST = decoReg("structure_cave_stone_amethyst_block", new Item.Properties().stacksTo(1));
        // decoReg takes no factory, so a decoration cannot be a subclass of Item without changing
        // that helper.
        DECO_STRUCTURE_CAVE_STONE_DIAMOND = decoReg("structure_cave_stone_diamond_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_STONE_EMERALD = decoReg("structure_cave_stone_emerald_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_STONE_LAPIS = decoReg("structure_cave_stone_lapis_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_STONE_REDSTONE = decoReg("structure_cave_stone_redstone_block", new Item.Properties().stacksTo(1));

        // ── Cave granite decorations ──
        DECO_STRUCTURE_CAVE_GRANITE_AMETHYST = decoReg("structure_cave_granite_amethyst_block", new Item.Properties().stacksTo(1));
        // Same five ores in the same order as the stone group. Keeping the order aligned keeps
        // ALL_DECO_ITEMS grouped by rock, then by ore.
        DECO_STRUCTURE_CAVE_GRANITE_DIAMOND = decoReg("structure_cave_granite_diamond_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_GRANITE_EMERALD = decoReg("structure_cave_granite_emerald_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_GRANITE_LAPIS = decoReg("structure_cave_granite_lapis_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_GRANITE_REDSTONE = decoReg("structure_cave_granite_redstone_block", new Item.Properties().stacksTo(1));

        // ── Cave diorite decorations ──
        DECO_STRUCTURE_CAVE_DIORITE_AMETHYST = decoReg("structure_cave_diorite_amethyst_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DIORITE_DIAMOND = decoReg("structure_cave_diorite_diamond_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DIORITE_EMERALD = decoReg("structure_cave_diorite_emerald_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DIORITE_LAPIS = decoReg("structure_cave_diorite_lapis_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DIORITE_REDSTONE = decoReg("structure_cave_diorite_redstone_block", new Item.Properties().stacksTo(1));

        // ── Cave andesite decorations ──
        DECO_STRUCTURE_CAVE_ANDESITE_AMETHYST = decoReg("structure_cave_andesite_amethyst_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_ANDESITE_DIAMOND = decoReg("structure_cave_andesite_diamond_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_ANDESITE_EMERALD = decoReg("structure_cave_andesite_emerald_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_ANDESITE_LAPIS = decoReg("structure_cave_andesite_lapis_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_ANDESITE_REDSTONE = decoReg("structure_cave_andesite_redstone_block", new Item.Properties().stacksTo(1));

        // ── Cave deepslate decorations ──
        DECO_STRUCTURE_CAVE_DEEPSLATE_AMETHYST = decoReg("structure_cave_deepslate_amethyst_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DEEPSLATE_DIAMOND = decoReg("structure_cave_deepslate_diamond_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DEEPSLATE_EMERALD = decoReg("structure_cave_deepslate_emerald_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DEEPSLATE_LAPIS = decoReg("structure_cave_deepslate_lapis_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DEEPSLATE_REDSTONE = decoReg("structure_cave_deepslate_redstone_block", new Item.Properties().stacksTo(1));

        // ── Cave tuff decorations ──
        DECO_STRUCTURE_CAVE_TUFF_AMETHYST = decoReg("structure_cave_tuff_amethyst_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_TUFF_DIAMOND = decoReg("structure_cave_tuff_diamond_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_TUFF_EMERALD = decoReg("structure_cave_tuff_emerald_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_TUFF_LAPIS = decoReg("structure_cave_tuff_lapis_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_TUFF_REDSTONE = decoReg("structure_cave_tuff_redstone_block", new Item.Properties().stacksTo(1));

        // ── Cave calcite decorations ──
        DECO_STRUCTURE_CAVE_CALCITE_AMETHYST = decoReg("structure_cave_calcite_amethyst_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_CALCITE_DIAMOND = decoReg("structure_cave_calcite_diamond_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_CALCITE_EMERALD = decoReg("structure_cave_calcite_emerald_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_CALCITE_LAPIS = decoReg("structure_cave_calcite_lapis_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_CALCITE_REDSTONE = decoReg("structure_cave_calcite_redstone_block", new Item.Properties().stacksTo(1));

        // ── Cave dripstone block decorations ──
        DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_AMETHYST = decoReg("structure_cave_dripstone_block_amethyst_block", new Item.Properties().stacksTo(1));
        // The path repeats the full rock name "dripstone_block" before the ore.
        DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_DIAMOND = decoReg("structure_cave_dripstone_block_diamond_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_EMERALD = decoReg("structure_cave_dripstone_block_emerald_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_LAPIS = decoReg("structure_cave_dripstone_block_lapis_block", new Item.Properties().stacksTo(1));
        DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_REDSTONE = decoReg("structure_cave_dripstone_block_redstone_block", new Item.Properties().stacksTo(1));

        // ── Tiny stone decorations ──
        DECO_TINY_STONE_STONE = decoReg("tiny_stone_stone", new Item.Properties().stacksTo(1));
        // Paths here are "tiny_stone_<rock>" with no trailing "_block", unlike the cave structure
        // family.
        DECO_TINY_STONE_GRANITE = decoReg("tiny_stone_granite", new Item.Properties().stacksTo(1));
        DECO_TINY_STONE_DIORITE = decoReg("tiny_stone_diorite", new Item.Properties().stacksTo(1));
        DECO_TINY_STONE_ANDESITE = decoReg("tiny_stone_andesite", new Item.Properties().stacksTo(1));
        DECO_TINY_STONE_DEEPSLATE = decoReg("tiny_stone_deepslate", new Item.Properties().stacksTo(1));
        DECO_TINY_STONE_TUFF = decoReg("tiny_stone_tuff", new Item.Properties().stacksTo(1));
        DECO_TINY_STONE_CALCITE = decoReg("tiny_stone_calcite", new Item.Properties().stacksTo(1));
        DECO_TINY_STONE_DRIPSTONE_BLOCK = decoReg("tiny_stone_dripstone_block", new Item.Properties().stacksTo(1));

        // ── Small stone decorations ──
        DECO_SMALL_STONE_STONE = decoReg("small_stone_stone", new Item.Properties().stacksTo(1));
        DECO_SMALL_STONE_GRANITE = decoReg("small_stone_granite", new Item.Properties().stacksTo(1));
        DECO_SMALL_STONE_DIORITE = decoReg("small_stone_diorite", new Item.Properties().stacksTo(1));
        DECO_SMALL_STONE_ANDESITE = decoReg("small_stone_andesite", new Item.Properties().stacksTo(1));
        DECO_SMALL_STONE_DEEPSLATE = decoReg("small_stone_deepslate", new Item.Properties().stacksTo(1));
        DECO_SMALL_STONE_TUFF = decoReg("small_stone_tuff", new Item.Properties().stacksTo(1));
        DECO_SMALL_STONE_CALCITE = decoReg("small_stone_calcite", new Item.Properties().stacksTo(1));
        DECO_SMALL_STONE_DRIPSTONE_BLOCK = decoReg("small_stone_dripstone_block", new Item.Properties().stacksTo(1));

        // ── Tiny branch ──
        DECO_TINY_BRANCH_OAK = decoReg("tiny_branch_oak_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_SPRUCE = decoReg("tiny_branch_spruce_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_BIRCH = decoReg("tiny_branch_birch_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_JUNGLE = decoReg("tiny_branch_jungle_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_ACACIA = decoReg("tiny_branch_acacia_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_DARK_OAK = decoReg("tiny_branch_dark_oak_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_MANGROVE = decoReg("tiny_branch_mangrove_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_CHERRY = decoReg("tiny_branch_cherry_log", new Item.Properties().stacksTo(1));
        // Bamboo breaks the "_log" pattern of the other woods in this group.
        DECO_TINY_BRANCH_BAMBOO = decoReg("tiny_branch_bamboo_block", new Item.Properties().stacksTo(1));

        // Stripped branches keep the same wood order as the unstripped ones directly above.
        DECO_TINY_BRANCH_STRIPPED_OAK = decoReg("tiny_branch_stripped_oak_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_STRIPPED_SPRUCE = decoReg("tiny_branch_stripped_spruce_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_STRIPPED_BIRCH = decoReg("tiny_branch_stripped_birch_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_STRIPPED_JUNGLE = decoReg("tiny_branch_stripped_jungle_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_STRIPPED_ACACIA = decoReg("tiny_branch_stripped_acacia_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_STRIPPED_DARK_OAK = decoReg("tiny_branch_stripped_dark_oak_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_STRIPPED_MANGROVE = decoReg("tiny_branch_stripped_mangrove_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_STRIPPED_CHERRY = decoReg("tiny_branch_stripped_cherry_log", new Item.Properties().stacksTo(1));
        DECO_TINY_BRANCH_STRIPPED_BAMBOO = decoReg("tiny_branch_stripped_bamboo_block", new Item.Properties().stacksTo(1));

        // ── Small branch ──
        DECO_SMALL_BRANCH_OAK = decoReg("small_branch_oak_log", new Item.Properties().stacksTo(1));
        // Small branches reuse the tiny-branch path scheme, with "small" as the size word.
        DECO_SMALL_BRANCH_SPRUCE = decoReg("small_branch_spruce_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_BIRCH = decoReg("small_branch_birch_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_JUNGLE = decoReg("small_branch_jungle_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_ACACIA = decoReg("small_branch_acacia_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_DARK_OAK = decoReg("small_branch_dark_oak_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_MANGROVE = decoReg("small_branch_mangrove_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_CHERRY = decoReg("small_branch_cherry_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_BAMBOO = decoReg("small_branch_bamboo_block", new Item.Properties().stacksTo(1));

        // The stripped bamboo path likewise ends in "_block", as do all bamboo entries in this
        // file.
        DECO_SMALL_BRANCH_STRIPPED_OAK = decoReg("small_branch_stripped_oak_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_STRIPPED_SPRUCE = decoReg("small_branch_stripped_spruce_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_STRIPPED_BIRCH = decoReg("small_branch_stripped_birch_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_STRIPPED_JUNGLE = decoReg("small_branch_stripped_jungle_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_STRIPPED_ACACIA = decoReg("small_branch_stripped_acacia_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_STRIPPED_DARK_OAK = decoReg("small_branch_stripped_dark_oak_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_STRIPPED_MANGROVE = decoReg("small_branch_stripped_mangrove_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_STRIPPED_CHERRY = decoReg("small_branch_stripped_cherry_log", new Item.Properties().stacksTo(1));
        DECO_SMALL_BRANCH_STRIPPED_BAMBOO = decoReg("small_branch_stripped_bamboo_block", new Item.Properties().stacksTo(1));

        // ── Medium branch ──
        DECO_MEDIUM_BRANCH_OAK = decoReg("medium_branch_oak_log", new Item.Properties().stacksTo(1));
        // Medium is the third and last branch size. Each size contributes 18 items, 9 plain and 9
        // stripped.
        DECO_MEDIUM_BRANCH_SPRUCE = decoReg("medium_branch_spruce_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_BIRCH = decoReg("medium_branch_birch_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_JUNGLE = decoReg("medium_branch_jungle_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_ACACIA = decoReg("medium_branch_acacia_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_DARK_OAK = decoReg("medium_branch_dark_oak_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_MANGROVE = decoReg("medium_branch_mangrove_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_CHERRY = decoReg("medium_branch_cherry_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_BAMBOO = decoReg("medium_branch_bamboo_block", new Item.Properties().stacksTo(1));

        // The stripped medium set completes the 54 branch items in ALL_DECO_ITEMS.
        DECO_MEDIUM_BRANCH_STRIPPED_OAK = decoReg("medium_branch_stripped_oak_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_STRIPPED_SPRUCE = decoReg("medium_branch_stripped_spruce_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_STRIPPED_BIRCH = decoReg("medium_branch_stripped_birch_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_STRIPPED_JUNGLE = decoReg("medium_branch_stripped_jungle_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_STRIPPED_ACACIA = decoReg("medium_branch_stripped_acacia_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_STRIPPED_DARK_OAK = decoReg("medium_branch_stripped_dark_oak_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_STRIPPED_MANGROVE = decoReg("medium_branch_stripped_mangrove_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_STRIPPED_CHERRY = decoReg("medium_branch_stripped_cherry_log", new Item.Properties().stacksTo(1));
        DECO_MEDIUM_BRANCH_STRIPPED_BAMBOO = decoReg("medium_branch_stripped_bamboo_block", new Item.Properties().stacksTo(1));

        // ── Shipwreck stripped decorations ──
        DECO_SHIPWRECK_STRIPPED_OAK = decoReg("shipwreck_stripped_oak_log", new Item.Properties().stacksTo(1));
        // The shipwreck paths start with "shipwreck_stripped_", with no size word.
        DECO_SHIPWRECK_STRIPPED_SPRUCE = decoReg("shipwreck_stripped_spruce_log", new Item.Properties().stacksTo(1));
        DECO_SHIPWRECK_STRIPPED_BIRCH = decoReg("shipwreck_stripped_birch_log", new Item.Properties().stacksTo(1));
        DECO_SHIPWRECK_STRIPPED_JUNGLE = decoReg("shipwreck_stripped_jungle_log", new Item.Properties().stacksTo(1));
        DECO_SHIPWRECK_STRIPPED_ACACIA = decoReg("shipwreck_stripped_acacia_log", new Item.Properties().stacksTo(1));
        DECO_SHIPWRECK_STRIPPED_DARK_OAK = decoReg("shipwreck_stripped_dark_oak_log", new Item.Properties().stacksTo(1));
        DECO_SHIPWRECK_STRIPPED_MANGROVE = decoReg("shipwreck_stripped_mangrove_log", new Item.Properties().stacksTo(1));
        DECO_SHIPWRECK_STRIPPED_CHERRY = decoReg("shipwreck_stripped_cherry_log", new Item.Properties().stacksTo(1));
        DECO_SHIPWRECK_STRIPPED_BAMBOO = decoReg("shipwreck_stripped_bamboo_block", new Item.Properties().stacksTo(1));

        // ── Tower blocks decorations ──
        DECO_TOWER_STONE_BRICKS = decoReg("tower_stone_bricks", new Item.Properties().stacksTo(1));
        // This is the last decoReg call, so ALL_DECO_ITEMS is complete after this line.
        DECO_TOWER_MOSSY_STONE_BRICKS = decoReg("tower_mossy_stone_bricks", new Item.Properties().stacksTo(1));

        // ── Fish food items ──
        MINI_SHRIMP_RAW    = reg("raw_minishrimp",    new Item.Properties().food(ModFoodProperties.MINI_SHRIMP_RAW).stacksTo(64));
        // Both shrimp items stack to 64; only their food components differ.
        MINI_SHRIMP_COOKED = reg("cooked_minishrimp", new Item.Properties().food(ModFoodProperties.MINI_SHRIMP_COOKED).stacksTo(64));
        // PELLET_MIX goes through the plain reg overload, so it is a base Item listed in
        // ALL_ITEMS.
        PELLET_MIX = reg("pellet_mix", new Item.Properties().stacksTo(64));

        // ── Fish eggs ──
        COMMON_FISH_EGG    = reg("common_fish_egg",    new Item.Properties().stacksTo(64));
        // All six eggs stack to 64 and are registered in tier order, which is also their order in
        // ALL_ITEMS.
        UNCOMMON_FISH_EGG    = reg("uncommon_fish_egg",    new Item.Properties().stacksTo(64));
        RARE_FISH_EGG    = reg("rare_fish_egg",    new Item.Properties().stacksTo(64));
        EPIC_FISH_EGG    = reg("epic_fish_egg",    new Item.Properties().stacksTo(64));
        EXOTIC_FISH_EGG    = reg("exotic_fish_egg",    new Item.Properties().stacksTo(64));
        // This is the last reg call, so ALL_ITEMS is complete after this line.
        LEGENDARY_FISH_EGG    = reg("legendary_fish_egg",    new Item.Properties().stacksTo(64));
    }

    /**
     * Covers items with no custom class by passing Item::new to the generic reg, so they are still
     * listed in ALL_ITEMS.
     */
    private static Item reg(String name, Item.Properties props) {
        return reg(name, Item::new, props);
    }

    /**
     * Returns the factory's own type T, but register() stores every result in an Item field. For
     * example, reg("guide_book", GuideBookItem::new, props) builds the key
     * betterfishtanks:guide_book, stamps it on props, constructs a GuideBookItem, registers it and
     * appends it to ALL_ITEMS.
     */
    private static <T extends Item> T reg(String name, Function<Item.Properties, T> factory, Item.Properties props) {
        // Identifier.fromNamespaceAndPath validates the path, so names must stay lowercase with
        // underscores, as every name passed in this file is.
        ResourceKey<Item> key = ResourceKey.create(
                Registries.ITEM,
                Identifier.fromNamespaceAndPath("betterfishtanks", name)
        );
        // setId has to run before the factory because the item reads its id from the properties
        // during construction. Building first and stamping the id later would be too late for that
        // item.
        T item = factory.apply(props.setId(key));
        // The item is registered under the same key it was built with, so its stored id and its
        // registry entry agree.
        Registry.register(BuiltInRegistries.ITEM, key, item);
        // Runs only if registration did not throw, so the list never holds an item that failed to
        // register.
        ALL_ITEMS.add(item);
        return item;
    }

    /**
     * Follows the same key, setId and register steps as the generic reg, but always builds a base
     * Item. It appends to ALL_DECO_ITEMS, so decorations stay out of ALL_ITEMS.
     */
    private static Item decoReg(String name, Item.Properties props) {
        ResourceKey<Item> key = ResourceKey.create(
                Registries.ITEM,
                Identifier.fromNamespaceAndPath("betterfishtanks", name)
        );
        // The properties get the key before construction, for the same reason as in reg.
        Item item = new Item(props.setId(key));
        Registry.register(BuiltInRegistries.ITEM, key, item);
        // This is the only place ALL_DECO_ITEMS grows, so its order is the order of the decoReg
        // calls in register().
        ALL_DECO_ITEMS.add(item);
        return item;
    }
}
