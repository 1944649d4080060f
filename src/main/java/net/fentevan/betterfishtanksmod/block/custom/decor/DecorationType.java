/*
 * Defines the fixed set of decoration kinds, each pairing a lowercase serialized name with a
 * vanilla block state and a flag saying whether a separate model is rendered for it. Apart from
 * the plain getters, the query methods derive their answers from prefix, suffix or substring tests
 * on the serialized name. So the spelling of each name decides its texture subfolder, whether an
 * item model is generated and whether it counts as a vanilla model. byName reverses
 * getSerializedName through a map built once from values(), and falls back to NONE for any string
 * that is not an exact serialized name.
 */
package net.fentevan.betterfishtanksmod.block.custom.decor;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Implements StringRepresentable so Minecraft's string-based property and codec helpers can use
 * getSerializedName. Every constant's serialized name must be distinct, because the lookup map at
 * the bottom is built with Collectors.toMap, which throws IllegalStateException on a duplicate key
 * and would stop the enum from initializing.
 */
public enum DecorationType implements StringRepresentable {

    /**
     * Fallback returned by byName for unknown strings. It carries the air state and rendersModel
     * false, and since "none" matches no tested prefix, it gets the plain deco/ subfolder and no
     * generated item model.
     */
    NONE("none", Blocks.AIR.defaultBlockState(), false),

    /**
     * The three seagrass constants share one default seagrass state, so getBlockState cannot tell
     * them apart; only the serialized name separates the bottom and top variants.
     */
    SEAGRASS("seagrass", Blocks.SEAGRASS.defaultBlockState(), true),
    SEAGRASS_BOTTOM("seagrass_bottom", Blocks.SEAGRASS.defaultBlockState(), true),
    SEAGRASS_TOP("seagrass_top", Blocks.SEAGRASS.defaultBlockState(), true),

    /**
     * All four kelp constants, and the crimson and warped kelp ones below, return the same default
     * kelp state. None matches a tested prefix, so each resolves to deco/ and gets no generated
     * item model.
     */
    KELP("kelp", Blocks.KELP.defaultBlockState(), true),
    KELP_BOTTOM("kelp_bottom", Blocks.KELP.defaultBlockState(), true),
    KELP_MIDDLE("kelp_middle", Blocks.KELP.defaultBlockState(), true),
    KELP_TOP("kelp_top", Blocks.KELP.defaultBlockState(), true),

    /**
     * These four are the only names starting with sea_pickle, so they are the only constants for
     * which isVanillaModel returns true. The count exists only in the name, since each holds the
     * same default sea pickle state.
     */
    SEA_PICKLE_1("sea_pickle_1", Blocks.SEA_PICKLE.defaultBlockState(), true),
    SEA_PICKLE_2("sea_pickle_2", Blocks.SEA_PICKLE.defaultBlockState(), true),
    SEA_PICKLE_3("sea_pickle_3", Blocks.SEA_PICKLE.defaultBlockState(), true),
    SEA_PICKLE_4("sea_pickle_4", Blocks.SEA_PICKLE.defaultBlockState(), true),

    /**
     * The four amethyst entries all hold the default amethyst cluster state; as with the sea
     * pickles, the trailing number lives only in the serialized name.
     */
    AMETHYST_1("amethyst_1", Blocks.AMETHYST_CLUSTER.defaultBlockState(), true),
    AMETHYST_2("amethyst_2", Blocks.AMETHYST_CLUSTER.defaultBlockState(), true),
    AMETHYST_3("amethyst_3", Blocks.AMETHYST_CLUSTER.defaultBlockState(), true),
    AMETHYST_4("amethyst_4", Blocks.AMETHYST_CLUSTER.defaultBlockState(), true),

    /**
     * The four dripstone entries share the default pointed dripstone state. Their names contain no
     * "_stone" substring, because there is no underscore before "stone", so getTextureSubfolder
     * sends them to deco/.
     */
    DRIPSTONE_BOTTOM("dripstone_bottom", Blocks.POINTED_DRIPSTONE.defaultBlockState(), true),
    DRIPSTONE_MIDDLE("dripstone_middle", Blocks.POINTED_DRIPSTONE.defaultBlockState(), true),
    DRIPSTONE_TOP("dripstone_top", Blocks.POINTED_DRIPSTONE.defaultBlockState(), true),
    DRIPSTONE("dripstone", Blocks.POINTED_DRIPSTONE.defaultBlockState(), true),

    /**
     * Unlike the grouped plants above, each of these five coral constants points to a different
     * vanilla coral block.
     */
    CORAL_BRAIN("coral_brain", Blocks.BRAIN_CORAL.defaultBlockState(), true),
    CORAL_HORN("coral_horn", Blocks.HORN_CORAL.defaultBlockState(), true),
    CORAL_TUBE("coral_tube", Blocks.TUBE_CORAL.defaultBlockState(), true),
    CORAL_BUBBLE("coral_bubble", Blocks.BUBBLE_CORAL.defaultBlockState(), true),
    CORAL_FIRE("coral_fire", Blocks.FIRE_CORAL.defaultBlockState(), true),

    /**
     * Ends with _part, so shouldGenerateItemModel rejects it before its structure_cave prefix
     * could return true. getTextureSubfolder still files it under deco/structures/ because of that
     * same prefix.
     */
    STRUCTURE_CAVE_PART("structure_cave_part", Blocks.STONE.defaultBlockState(), false),

    /**
     * Crimson kelp reuses the plain kelp default state, so only the constant itself or its
     * serialized name distinguishes it from ordinary kelp.
     */
    CRIMSON_KELP("crimson_kelp", Blocks.KELP.defaultBlockState(), true),
    CRIMSON_KELP_BOTTOM("crimson_kelp_bottom", Blocks.KELP.defaultBlockState(), true),
    CRIMSON_KELP_MIDDLE("crimson_kelp_middle", Blocks.KELP.defaultBlockState(), true),
    CRIMSON_KELP_TOP("crimson_kelp_top", Blocks.KELP.defaultBlockState(), true),

    WARPED_KELP("warped_kelp", Blocks.KELP.defaultBlockState(), true),
    WARPED_KELP_BOTTOM("warped_kelp_bottom", Blocks.KELP.defaultBlockState(), true),
    WARPED_KELP_MIDDLE("warped_kelp_middle", Blocks.KELP.defaultBlockState(), true),
    WARPED_KELP_TOP("warped_kelp_top", Blocks.KELP.defaultBlockState(), true),

    /**
     * The crimson and warped seagrass variants mirror the plain seagrass trio and reuse its
     * default state.
     */
    CRIMSON_SEAGRASS("crimson_seagrass", Blocks.SEAGRASS.defaultBlockState(), true),
    CRIMSON_SEAGRASS_BOTTOM("crimson_seagrass_bottom", Blocks.SEAGRASS.defaultBlockState(), true),
    CRIMSON_SEAGRASS_TOP("crimson_seagrass_top", Blocks.SEAGRASS.defaultBlockState(), true),

    WARPED_SEAGRASS("warped_seagrass", Blocks.SEAGRASS.defaultBlockState(), true),
    WARPED_SEAGRASS_BOTTOM("warped_seagrass_bottom", Blocks.SEAGRASS.defaultBlockState(), true),
    WARPED_SEAGRASS_TOP("warped_seagrass_top", Blocks.SEAGRASS.defaultBlockState(), true),

    // Alle Structure Parts rendern KEIN separates Model
    STRUCTURE_SHIPWRECK_PART( "structure_shipwreck_part", Blocks.OAK_PLANKS.defaultBlockState(), false),
    /**
     * Starts with structure_ rather than tower, so no folder test matches and getTextureSubfolder
     * returns deco/. The shipwreck part above behaves the same way, because the shipwreck test
     * only checks the start of the name.
     */
    STRUCTURE_TOWER_PART( "structure_tower_part", Blocks.STONE_BRICKS.defaultBlockState(), false),
    /**
     * Contains _branch, so unlike the other parts its texture subfolder is deco/branch/. Like
     * every _part entry, it gets no generated item model.
     */
    STRUCTURE_BRANCH_PART( "structure_branch_part", Blocks.OAK_LOG.defaultBlockState(), false),

    // cave/stone
    STRUCTURE_CAVE_STONE_AMETHYST("structure_cave_stone_amethyst_block", Blocks.AMETHYST_BLOCK.defaultBlockState(), true),
    /**
     * Each cave entry's serialized name adds a _block suffix to the constant's words. So
     * byName("structure_cave_stone_diamond") yields NONE, and only
     * "structure_cave_stone_diamond_block" yields this constant. These names also contain _stone,
     * but the structure_cave test runs first and sends them to deco/structures/.
     */
    STRUCTURE_CAVE_STONE_DIAMOND("structure_cave_stone_diamond_block", Blocks.DIAMOND_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_STONE_EMERALD("structure_cave_stone_emerald_block", Blocks.EMERALD_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_STONE_LAPIS("structure_cave_stone_lapis_block", Blocks.LAPIS_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_STONE_REDSTONE("structure_cave_stone_redstone_block", Blocks.REDSTONE_BLOCK.defaultBlockState(), true),

    // cave/granite
    STRUCTURE_CAVE_GRANITE_AMETHYST("structure_cave_granite_amethyst_block", Blocks.AMETHYST_BLOCK.defaultBlockState(), true),
    /**
     * The granite group and the cave groups after it repeat the stone pattern: the same five block
     * states, rendersModel true, deco/structures/ and a generated item model.
     */
    STRUCTURE_CAVE_GRANITE_DIAMOND("structure_cave_granite_diamond_block", Blocks.DIAMOND_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_GRANITE_EMERALD("structure_cave_granite_emerald_block", Blocks.EMERALD_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_GRANITE_LAPIS("structure_cave_granite_lapis_block", Blocks.LAPIS_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_GRANITE_REDSTONE("structure_cave_granite_redstone_block", Blocks.REDSTONE_BLOCK.defaultBlockState(), true),

    // cave/diorite
    STRUCTURE_CAVE_DIORITE_AMETHYST("structure_cave_diorite_amethyst_block", Blocks.AMETHYST_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DIORITE_DIAMOND("structure_cave_diorite_diamond_block", Blocks.DIAMOND_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DIORITE_EMERALD("structure_cave_diorite_emerald_block", Blocks.EMERALD_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DIORITE_LAPIS("structure_cave_diorite_lapis_block", Blocks.LAPIS_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DIORITE_REDSTONE("structure_cave_diorite_redstone_block", Blocks.REDSTONE_BLOCK.defaultBlockState(), true),

    // cave/andesite
    STRUCTURE_CAVE_ANDESITE_AMETHYST("structure_cave_andesite_amethyst_block", Blocks.AMETHYST_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_ANDESITE_DIAMOND("structure_cave_andesite_diamond_block", Blocks.DIAMOND_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_ANDESITE_EMERALD("structure_cave_andesite_emerald_block", Blocks.EMERALD_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_ANDESITE_LAPIS("structure_cave_andesite_lapis_block", Blocks.LAPIS_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_ANDESITE_REDSTONE("structure_cave_andesite_redstone_block", Blocks.REDSTONE_BLOCK.defaultBlockState(), true),

    // cave/deepslate
    STRUCTURE_CAVE_DEEPSLATE_AMETHYST("structure_cave_deepslate_amethyst_block", Blocks.AMETHYST_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DEEPSLATE_DIAMOND("structure_cave_deepslate_diamond_block", Blocks.DIAMOND_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DEEPSLATE_EMERALD("structure_cave_deepslate_emerald_block", Blocks.EMERALD_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DEEPSLATE_LAPIS("structure_cave_deepslate_lapis_block", Blocks.LAPIS_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DEEPSLATE_REDSTONE("structure_cave_deepslate_redstone_block", Blocks.REDSTONE_BLOCK.defaultBlockState(), true),

    // cave/tuff
    STRUCTURE_CAVE_TUFF_AMETHYST("structure_cave_tuff_amethyst_block", Blocks.AMETHYST_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_TUFF_DIAMOND("structure_cave_tuff_diamond_block", Blocks.DIAMOND_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_TUFF_EMERALD("structure_cave_tuff_emerald_block", Blocks.EMERALD_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_TUFF_LAPIS("structure_cave_tuff_lapis_block", Blocks.LAPIS_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_TUFF_REDSTONE("structure_cave_tuff_redstone_block", Blocks.REDSTONE_BLOCK.defaultBlockState(), true),

    // cave/calcite
    STRUCTURE_CAVE_CALCITE_AMETHYST("structure_cave_calcite_amethyst_block", Blocks.AMETHYST_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_CALCITE_DIAMOND("structure_cave_calcite_diamond_block", Blocks.DIAMOND_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_CALCITE_EMERALD("structure_cave_calcite_emerald_block", Blocks.EMERALD_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_CALCITE_LAPIS("structure_cave_calcite_lapis_block", Blocks.LAPIS_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_CALCITE_REDSTONE("structure_cave_calcite_redstone_block", Blocks.REDSTONE_BLOCK.defaultBlockState(), true),

    // cave/dripstone_block
    STRUCTURE_CAVE_DRIPSTONE_BLOCK_AMETHYST("structure_cave_dripstone_block_amethyst_block", Blocks.AMETHYST_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DRIPSTONE_BLOCK_DIAMOND("structure_cave_dripstone_block_diamond_block", Blocks.DIAMOND_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DRIPSTONE_BLOCK_EMERALD("structure_cave_dripstone_block_emerald_block", Blocks.EMERALD_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DRIPSTONE_BLOCK_LAPIS("structure_cave_dripstone_block_lapis_block", Blocks.LAPIS_BLOCK.defaultBlockState(), true),
    STRUCTURE_CAVE_DRIPSTONE_BLOCK_REDSTONE("structure_cave_dripstone_block_redstone_block", Blocks.REDSTONE_BLOCK.defaultBlockState(), true),

    //tiny stone
    TINY_STONE_STONE("tiny_stone_stone", Blocks.STONE.defaultBlockState(), true),
    /**
     * Tiny stone names match none of the earlier prefixes and contain no _branch, so the _stone
     * substring test places them in deco/stone/. The tiny_stone prefix makes
     * shouldGenerateItemModel return true.
     */
    TINY_STONE_GRANITE("tiny_stone_granite", Blocks.GRANITE.defaultBlockState(), true),
    TINY_STONE_DIORITE("tiny_stone_diorite", Blocks.DIORITE.defaultBlockState(), true),
    TINY_STONE_ANDESITE("tiny_stone_andesite", Blocks.ANDESITE.defaultBlockState(), true),
    TINY_STONE_DEEPSLATE("tiny_stone_deepslate", Blocks.DEEPSLATE.defaultBlockState(), true),
    TINY_STONE_TUFF("tiny_stone_tuff", Blocks.TUFF.defaultBlockState(), true),
    TINY_STONE_CALCITE("tiny_stone_calcite", Blocks.CALCITE.defaultBlockState(), true),
    TINY_STONE_DRIPSTONE_BLOCK("tiny_stone_dripstone_block", Blocks.DRIPSTONE_BLOCK.defaultBlockState(), true),

    //small stone
    SMALL_STONE_STONE("small_stone_stone", Blocks.STONE.defaultBlockState(), true),
    /**
     * Small stone entries follow the tiny stone rules through the small_stone prefix and hold the
     * same eight vanilla stone states.
     */
    SMALL_STONE_GRANITE("small_stone_granite", Blocks.GRANITE.defaultBlockState(), true),
    SMALL_STONE_DIORITE("small_stone_diorite", Blocks.DIORITE.defaultBlockState(), true),
    SMALL_STONE_ANDESITE("small_stone_andesite", Blocks.ANDESITE.defaultBlockState(), true),
    SMALL_STONE_DEEPSLATE("small_stone_deepslate", Blocks.DEEPSLATE.defaultBlockState(), true),
    SMALL_STONE_TUFF("small_stone_tuff", Blocks.TUFF.defaultBlockState(), true),
    SMALL_STONE_CALCITE("small_stone_calcite", Blocks.CALCITE.defaultBlockState(), true),
    SMALL_STONE_DRIPSTONE_BLOCK("small_stone_dripstone_block", Blocks.DRIPSTONE_BLOCK.defaultBlockState(), true),

    // === Tiny Branch ===
    TINY_BRANCH_OAK("tiny_branch_oak_log", Blocks.OAK_LOG.defaultBlockState(), true),
    /**
     * Branch serialized names append the wood block's suffix, _log here and _block for bamboo, so
     * TINY_BRANCH_OAK is looked up as "tiny_branch_oak_log". The _branch substring sends every
     * branch size to deco/branch/.
     */
    TINY_BRANCH_SPRUCE("tiny_branch_spruce_log", Blocks.SPRUCE_LOG.defaultBlockState(), true),
    TINY_BRANCH_BIRCH("tiny_branch_birch_log", Blocks.BIRCH_LOG.defaultBlockState(), true),
    TINY_BRANCH_JUNGLE("tiny_branch_jungle_log", Blocks.JUNGLE_LOG.defaultBlockState(), true),
    TINY_BRANCH_ACACIA("tiny_branch_acacia_log", Blocks.ACACIA_LOG.defaultBlockState(), true),
    TINY_BRANCH_DARK_OAK("tiny_branch_dark_oak_log", Blocks.DARK_OAK_LOG.defaultBlockState(), true),
    TINY_BRANCH_MANGROVE("tiny_branch_mangrove_log", Blocks.MANGROVE_LOG.defaultBlockState(), true),
    TINY_BRANCH_CHERRY("tiny_branch_cherry_log", Blocks.CHERRY_LOG.defaultBlockState(), true),
    TINY_BRANCH_BAMBOO("tiny_branch_bamboo_block", Blocks.BAMBOO_BLOCK.defaultBlockState(), true),

    /**
     * Stripped variants are separate constants with stripped_ in the serialized name; the
     * string-based methods read that name, not the held state.
     */
    TINY_BRANCH_STRIPPED_OAK("tiny_branch_stripped_oak_log", Blocks.STRIPPED_OAK_LOG.defaultBlockState(), true),
    TINY_BRANCH_STRIPPED_SPRUCE("tiny_branch_stripped_spruce_log", Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(), true),
    TINY_BRANCH_STRIPPED_BIRCH("tiny_branch_stripped_birch_log", Blocks.STRIPPED_BIRCH_LOG.defaultBlockState(), true),
    TINY_BRANCH_STRIPPED_JUNGLE("tiny_branch_stripped_jungle_log", Blocks.STRIPPED_JUNGLE_LOG.defaultBlockState(), true),
    TINY_BRANCH_STRIPPED_ACACIA("tiny_branch_stripped_acacia_log", Blocks.ACACIA_LOG.defaultBlockState(), true),
    TINY_BRANCH_STRIPPED_DARK_OAK("tiny_branch_stripped_dark_oak_log", Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState(), true),
    TINY_BRANCH_STRIPPED_MANGROVE("tiny_branch_stripped_mangrove_log", Blocks.MANGROVE_LOG.defaultBlockState(), true),
    TINY_BRANCH_STRIPPED_CHERRY("tiny_branch_stripped_cherry_log", Blocks.CHERRY_LOG.defaultBlockState(), true),
    TINY_BRANCH_STRIPPED_BAMBOO("tiny_branch_stripped_bamboo_block", Blocks.BAMBOO_BLOCK.defaultBlockState(), true),

    // === Small Branch ===
    SMALL_BRANCH_OAK("small_branch_oak_log", Blocks.OAK_LOG.defaultBlockState(), true),
    /**
     * Small branch entries mirror the tiny branch list entry for entry, differing only in the
     * small_branch prefix that shouldGenerateItemModel tests.
     */
    SMALL_BRANCH_SPRUCE("small_branch_spruce_log", Blocks.SPRUCE_LOG.defaultBlockState(), true),
    SMALL_BRANCH_BIRCH("small_branch_birch_log", Blocks.BIRCH_LOG.defaultBlockState(), true),
    SMALL_BRANCH_JUNGLE("small_branch_jungle_log", Blocks.JUNGLE_LOG.defaultBlockState(), true),
    SMALL_BRANCH_ACACIA("small_branch_acacia_log", Blocks.ACACIA_LOG.defaultBlockState(), true),
    SMALL_BRANCH_DARK_OAK("small_branch_dark_oak_log", Blocks.DARK_OAK_LOG.defaultBlockState(), true),
    SMALL_BRANCH_MANGROVE("small_branch_mangrove_log", Blocks.MANGROVE_LOG.defaultBlockState(), true),
    SMALL_BRANCH_CHERRY("small_branch_cherry_log", Blocks.CHERRY_LOG.defaultBlockState(), true),
    SMALL_BRANCH_BAMBOO("small_branch_bamboo_block", Blocks.BAMBOO_BLOCK.defaultBlockState(), true),

    SMALL_BRANCH_STRIPPED_OAK("small_branch_stripped_oak_log", Blocks.STRIPPED_OAK_LOG.defaultBlockState(), true),
    SMALL_BRANCH_STRIPPED_SPRUCE("small_branch_stripped_spruce_log", Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(), true),
    SMALL_BRANCH_STRIPPED_BIRCH("small_branch_stripped_birch_log", Blocks.STRIPPED_BIRCH_LOG.defaultBlockState(), true),
    SMALL_BRANCH_STRIPPED_JUNGLE("small_branch_stripped_jungle_log", Blocks.STRIPPED_JUNGLE_LOG.defaultBlockState(), true),
    SMALL_BRANCH_STRIPPED_ACACIA("small_branch_stripped_acacia_log", Blocks.ACACIA_LOG.defaultBlockState(), true),
    SMALL_BRANCH_STRIPPED_DARK_OAK("small_branch_stripped_dark_oak_log", Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState(), true),
    SMALL_BRANCH_STRIPPED_MANGROVE("small_branch_stripped_mangrove_log", Blocks.MANGROVE_LOG.defaultBlockState(), true),
    SMALL_BRANCH_STRIPPED_CHERRY("small_branch_stripped_cherry_log", Blocks.CHERRY_LOG.defaultBlockState(), true),
    SMALL_BRANCH_STRIPPED_BAMBOO("small_branch_stripped_bamboo_block", Blocks.BAMBOO_BLOCK.defaultBlockState(), true),

    // === Medium Branch ===
    MEDIUM_BRANCH_OAK("medium_branch_oak_log", Blocks.OAK_LOG.defaultBlockState(), true),
    /**
     * Medium branch entries complete the three branch sizes, and each is also accepted by the
     * item-model prefix list.
     */
    MEDIUM_BRANCH_SPRUCE("medium_branch_spruce_log", Blocks.SPRUCE_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_BIRCH("medium_branch_birch_log", Blocks.BIRCH_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_JUNGLE("medium_branch_jungle_log", Blocks.JUNGLE_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_ACACIA("medium_branch_acacia_log", Blocks.ACACIA_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_DARK_OAK("medium_branch_dark_oak_log", Blocks.DARK_OAK_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_MANGROVE("medium_branch_mangrove_log", Blocks.MANGROVE_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_CHERRY("medium_branch_cherry_log", Blocks.CHERRY_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_BAMBOO("medium_branch_bamboo_block", Blocks.BAMBOO_BLOCK.defaultBlockState(), true),

    MEDIUM_BRANCH_STRIPPED_OAK("medium_branch_stripped_oak_log", Blocks.STRIPPED_OAK_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_STRIPPED_SPRUCE("medium_branch_stripped_spruce_log", Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_STRIPPED_BIRCH("medium_branch_stripped_birch_log", Blocks.STRIPPED_BIRCH_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_STRIPPED_JUNGLE("medium_branch_stripped_jungle_log", Blocks.STRIPPED_JUNGLE_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_STRIPPED_ACACIA("medium_branch_stripped_acacia_log", Blocks.ACACIA_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_STRIPPED_DARK_OAK("medium_branch_stripped_dark_oak_log", Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_STRIPPED_MANGROVE("medium_branch_stripped_mangrove_log", Blocks.MANGROVE_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_STRIPPED_CHERRY("medium_branch_stripped_cherry_log", Blocks.CHERRY_LOG.defaultBlockState(), true),
    MEDIUM_BRANCH_STRIPPED_BAMBOO("medium_branch_stripped_bamboo_block", Blocks.BAMBOO_BLOCK.defaultBlockState(), true),

    // === Shipwreck (Wood Types) ===
    SHIPWRECK_STRIPPED_OAK("shipwreck_stripped_oak_log", Blocks.STRIPPED_OAK_LOG.defaultBlockState(), true),
    /**
     * Only stripped wood kinds exist for shipwreck. The shipwreck prefix gives them
     * deco/shipwreck/ and a generated item model.
     */
    SHIPWRECK_STRIPPED_SPRUCE("shipwreck_stripped_spruce_log", Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(), true),
    SHIPWRECK_STRIPPED_BIRCH("shipwreck_stripped_birch_log", Blocks.STRIPPED_BIRCH_LOG.defaultBlockState(), true),
    SHIPWRECK_STRIPPED_JUNGLE("shipwreck_stripped_jungle_log", Blocks.STRIPPED_JUNGLE_LOG.defaultBlockState(), true),
    SHIPWRECK_STRIPPED_ACACIA("shipwreck_stripped_acacia_log", Blocks.ACACIA_LOG.defaultBlockState(), true),
    SHIPWRECK_STRIPPED_DARK_OAK("shipwreck_stripped_dark_oak_log", Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState(), true),
    SHIPWRECK_STRIPPED_MANGROVE("shipwreck_stripped_mangrove_log", Blocks.MANGROVE_LOG.defaultBlockState(), true),
    SHIPWRECK_STRIPPED_CHERRY("shipwreck_stripped_cherry_log", Blocks.CHERRY_LOG.defaultBlockState(), true),
    SHIPWRECK_STRIPPED_BAMBOO("shipwreck_stripped_bamboo_block", Blocks.BAMBOO_BLOCK.defaultBlockState(), true),

    // === Tower ===
    TOWER_STONE_BRICKS("tower_stone_bricks", Blocks.STONE_BRICKS.defaultBlockState(), true),
    /**
     * tower_mossy_stone_bricks contains _stone, yet it resolves to deco/tower/ because the tower
     * prefix test comes before the _stone test; moving that test lower would send both tower
     * entries to deco/stone/.
     */
    TOWER_MOSSY_STONE_BRICKS("tower_mossy_stone_bricks", Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), true),

    // Coral Fan
    CORAL_FAN_TUBE("coral_fan_tube", Blocks.AIR.defaultBlockState(), false),
    /**
     * Coral fan entries hold the air state and render no separate model. No name here matches a
     * tested prefix, so they get deco/ and no generated item model.
     */
    CORAL_WALL_FAN_TUBE("coral_wall_fan_tube", Blocks.AIR.defaultBlockState(), false),
    CORAL_FAN_BRAIN("coral_fan_brain", Blocks.AIR.defaultBlockState(), false),
    CORAL_WALL_FAN_BRAIN("coral_wall_fan_brain", Blocks.AIR.defaultBlockState(), false),
    CORAL_FAN_BUBBLE("coral_fan_bubble", Blocks.AIR.defaultBlockState(), false),
    CORAL_WALL_FAN_BUBBLE("coral_wall_fan_bubble", Blocks.AIR.defaultBlockState(), false),
    CORAL_FAN_FIRE("coral_fan_fire", Blocks.AIR.defaultBlockState(), false),
    CORAL_WALL_FAN_FIRE("coral_wall_fan_fire", Blocks.AIR.defaultBlockState(), false),
    CORAL_FAN_HORN("coral_fan_horn", Blocks.AIR.defaultBlockState(), false),
    CORAL_WALL_FAN_HORN("coral_wall_fan_horn", Blocks.AIR.defaultBlockState(), false),

    // Coral
    HA_SUN_CORAL("ha_sun_coral", Blocks.AIR.defaultBlockState(), false),
    /**
     * Like every entry from the coral fans to the end of the list, these carry the air state and
     * rendersModel false, so getBlockState returns air for them.
     */
    HA_SUN_CORAL_FAN("ha_sun_coral_fan", Blocks.AIR.defaultBlockState(), false),
    HA_SUN_CORAL_WALL_FAN("ha_sun_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    HA_LEAF_CORAL("ha_leaf_coral", Blocks.AIR.defaultBlockState(), false),
    HA_LEAF_CORAL_FAN("ha_leaf_coral_fan", Blocks.AIR.defaultBlockState(), false),
    HA_LEAF_CORAL_WALL_FAN("ha_leaf_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    HA_THORN_CORAL("ha_thorn_coral", Blocks.AIR.defaultBlockState(), false),
    HA_THORN_CORAL_FAN("ha_thorn_coral_fan", Blocks.AIR.defaultBlockState(), false),
    HA_THORN_CORAL_WALL_FAN("ha_thorn_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    HA_BUTTON_CORAL("ha_button_coral", Blocks.AIR.defaultBlockState(), false),
    HA_BUTTON_CORAL_FAN("ha_button_coral_fan", Blocks.AIR.defaultBlockState(), false),
    HA_BUTTON_CORAL_WALL_FAN("ha_button_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    HA_ROSE_CORAL("ha_rose_coral", Blocks.AIR.defaultBlockState(), false),
    HA_ROSE_CORAL_FAN("ha_rose_coral_fan", Blocks.AIR.defaultBlockState(), false),
    HA_ROSE_CORAL_WALL_FAN("ha_rose_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    HA_LOPHELIA_CORAL("ha_lophelia_coral", Blocks.AIR.defaultBlockState(), false),
    HA_LOPHELIA_CORAL_FAN("ha_lophelia_coral_fan", Blocks.AIR.defaultBlockState(), false),
    HA_LOPHELIA_CORAL_WALL_FAN("ha_lophelia_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),

    // Anemone
    HA_STRAWBERRY_ANEMONE("ha_strawberry_anemone", Blocks.AIR.defaultBlockState(), false),
    HA_ANEMONE("ha_anemone", Blocks.AIR.defaultBlockState(), false),
    HA_GIANT_GREEN_ANEMONE("ha_giant_green_anemone", Blocks.AIR.defaultBlockState(), false),

    // Sponge
    HA_TUBE_SPONGE("ha_tube_sponge", Blocks.AIR.defaultBlockState(), false),

    // Other
    HA_GIANT_CLAM("ha_giant_clam", Blocks.AIR.defaultBlockState(), false),
    /**
     * The tube worm number is kept only in the name, as with the sea pickles, but isVanillaModel
     * stays false because the name does not start with sea_pickle.
     */
    HA_TUBE_WORM_1("ha_tube_worm_1", Blocks.AIR.defaultBlockState(), false),
    HA_TUBE_WORM_2("ha_tube_worm_2", Blocks.AIR.defaultBlockState(), false),
    HA_TUBE_WORM_3("ha_tube_worm_3", Blocks.AIR.defaultBlockState(), false),
    HA_TUBE_WORM_4("ha_tube_worm_4", Blocks.AIR.defaultBlockState(), false),

    // Kelp
    HA_BULL_KELP("ha_bull_kelp", Blocks.AIR.defaultBlockState(), false),
    HA_BULL_KELP_PLANT("ha_bull_kelp_plant", Blocks.AIR.defaultBlockState(), false),

    // Sargassum
    HA_SARGASSUM("ha_sargassum", Blocks.AIR.defaultBlockState(), false),
    HA_SARGASSUM_PLANT("ha_sargassum_plant", Blocks.AIR.defaultBlockState(), false),

    // Algae & Lettuce
    HA_RED_ALGAE("ha_red_algae", Blocks.AIR.defaultBlockState(), false),
    /**
     * The top and bottom halves of the tall plants are distinct constants with distinct names but
     * identical air states.
     */
    HA_TALL_RED_ALGAE_TOP("ha_tall_red_algae_top", Blocks.AIR.defaultBlockState(), false),
    HA_TALL_RED_ALGAE_BOTTOM("ha_tall_red_algae_bottom", Blocks.AIR.defaultBlockState(), false),
    HA_SEA_LETTUCE("ha_sea_lettuce", Blocks.AIR.defaultBlockState(), false),
    HA_TALL_SEA_LETTUCE_TOP("ha_tall_sea_lettuce_top", Blocks.AIR.defaultBlockState(), false),
    HA_TALL_SEA_LETTUCE_BOTTOM("ha_tall_sea_lettuce_bottom", Blocks.AIR.defaultBlockState(), false),

    // Coral
    UA_ACAN_CORAL("ua_acan_coral", Blocks.AIR.defaultBlockState(), false),
    /**
     * Entries with this second prefix also keep the air state and rendersModel false, and they are
     * told apart from the ones above only by serialized name.
     */
    UA_ACAN_CORAL_FAN("ua_acan_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_ACAN_CORAL_WALL_FAN("ua_acan_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    UA_FINGER_CORAL("ua_finger_coral", Blocks.AIR.defaultBlockState(), false),
    UA_FINGER_CORAL_FAN("ua_finger_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_FINGER_CORAL_WALL_FAN("ua_finger_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    UA_STAR_CORAL("ua_star_coral", Blocks.AIR.defaultBlockState(), false),
    UA_STAR_CORAL_FAN("ua_star_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_STAR_CORAL_WALL_FAN("ua_star_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    UA_MOSS_CORAL("ua_moss_coral", Blocks.AIR.defaultBlockState(), false),
    UA_MOSS_CORAL_FAN("ua_moss_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_MOSS_CORAL_WALL_FAN("ua_moss_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    UA_PETAL_CORAL("ua_petal_coral", Blocks.AIR.defaultBlockState(), false),
    UA_PETAL_CORAL_FAN("ua_petal_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_PETAL_CORAL_WALL_FAN("ua_petal_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    UA_BRANCH_CORAL("ua_branch_coral", Blocks.AIR.defaultBlockState(), false),
    UA_BRANCH_CORAL_FAN("ua_branch_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_BRANCH_CORAL_WALL_FAN("ua_branch_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    UA_ROCK_CORAL("ua_rock_coral", Blocks.AIR.defaultBlockState(), false),
    UA_ROCK_CORAL_FAN("ua_rock_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_ROCK_CORAL_WALL_FAN("ua_rock_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    UA_PILLOW_CORAL("ua_pillow_coral", Blocks.AIR.defaultBlockState(), false),
    UA_PILLOW_CORAL_FAN("ua_pillow_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_PILLOW_CORAL_WALL_FAN("ua_pillow_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),

    // Coral
    UA_SILK_CORAL("ua_silk_coral", Blocks.AIR.defaultBlockState(), false),
    UA_SILK_CORAL_FAN("ua_silk_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_SILK_CORAL_WALL_FAN("ua_silk_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    UA_CHROME_CORAL("ua_chrome_coral", Blocks.AIR.defaultBlockState(), false),
    UA_CHROME_CORAL_FAN("ua_chrome_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_CHROME_CORAL_WALL_FAN("ua_chrome_coral_wall_fan", Blocks.AIR.defaultBlockState(), false),
    UA_PRISMARINE_CORAL("ua_prismarine_coral", Blocks.AIR.defaultBlockState(), false),
    UA_PRISMARINE_CORAL_FAN("ua_prismarine_coral_fan", Blocks.AIR.defaultBlockState(), false),
    UA_PRISMARINE_CORAL_WALL_FAN("ua_prismarine_coral_wall_fan", Blocks.AIR.defaultBlockState(), false);

    /**
     * Serialized form returned by getSerializedName and toString. It often differs from the
     * constant identifier (TINY_BRANCH_OAK is "tiny_branch_oak_log"), and it is the string every
     * prefix, suffix and substring test reads.
     */
    private final String name;
    /**
     * Captured once from Blocks when the enum class initializes. Many constants hold an equal
     * state, so it cannot serve as a key for finding the constant back.
     */
    private final BlockState blockState;
    /**
     * False for NONE, the four _part entries and every air-backed entry; true for all others.
     */
    private final boolean rendersModel;

    /**
     * Arguments are stored unchecked. A new constant needs a serialized name unique across the
     * enum, and the spelling of that name alone decides the derived folder and item-model answers.
     */
    DecorationType(String name, BlockState blockState, boolean rendersModel) {
        this.name = name;
        this.blockState = blockState;
        this.rendersModel = rendersModel;
    }

    /**
     * Returns the lowercase serialized name rather than name(), so the identifier NONE serializes
     * as "none".
     */
    @Override
    public String getSerializedName() {
        return name;
    }

    /**
     * Returns the state stored at construction, which is air for NONE and for the air-backed
     * entries.
     */
    public BlockState getBlockState() {
        return blockState;
    }

    /**
     * Set independently of shouldGenerateItemModel: STRUCTURE_CAVE_STONE_DIAMOND has both true,
     * while SEAGRASS renders a model but gets no generated item model.
     */
    public boolean rendersModel() {
        return rendersModel;
    }

    /**
     * True only for SEA_PICKLE_1 to SEA_PICKLE_4, the names beginning with sea_pickle; a new
     * constant with that prefix would join them.
     */
    public boolean isVanillaModel() {
        return name.startsWith("sea_pickle");
    }

    /**
     * Liefert den Texture-Subfolder für dieses Decoration-Type.
     */
    public String getTextureSubfolder() {
        // The tests run in a fixed order and the first match wins. The structure_cave, shipwreck
        // and tower prefix tests come before the _branch and _stone substring tests, because
        // several names contain both, such as tower_stone_bricks or
        // structure_cave_stone_lapis_block.
        String decoName = getSerializedName();

        // Catches every cave mineral entry and also structure_cave_part; the other structure_
        // parts do not start with structure_cave and fall through.
        if (decoName.startsWith("structure_cave")) {
            return "deco/structures/";
        }

        // Uses startsWith, so structure_shipwreck_part is not caught here and ends at deco/.
        if (decoName.startsWith("shipwreck")) {
            return "deco/shipwreck/";
        }

        // Must stay ahead of the _stone test, or tower_stone_bricks would resolve to deco/stone/.
        if (decoName.startsWith("tower")) {
            return "deco/tower/";
        }

        // A substring test that matches _branch anywhere in the name, as in small_branch_oak_log
        // or structure_branch_part.
        if (decoName.contains("_branch")) {
            return "deco/branch/";
        }

        // By this point the only names still containing _stone are the tiny_stone and small_stone
        // entries, because the cave and tower names have already returned.
        if (decoName.contains("_stone")) {
            return "deco/stone/";
        }

        // Normale Decorations haben alle im deco/-Folder
        return "deco/";
    }

    /**
     * Bestimmt, ob dieser Type ein generiertes item/generated Model braucht.
     */
    public boolean shouldGenerateItemModel() {
        // The _part suffix test must run before the prefix list: structure_cave_part starts with
        // structure_cave and would otherwise return true.
        String decoName = getSerializedName();

        // Parts: brauchen KEINE Items ✗
        if(decoName.endsWith("_part")) {
            // Rejects all four structure part entries.
            return false;
        }

        // Structure, Stone, Branch, Shipwreck und Tower brauchen Items ✓
        if (decoName.startsWith("structure_cave") ||
                decoName.startsWith("tiny_stone") ||
                decoName.startsWith("small_stone") ||
                decoName.startsWith("tiny_branch") ||
                decoName.startsWith("small_branch") ||
                decoName.startsWith("medium_branch") ||
                decoName.startsWith("shipwreck") ||
                decoName.startsWith("tower")) {
            // Reached by the cave mineral entries, both stone sizes, all three branch sizes, and
            // the shipwreck and tower entries.
            return true;
        }

        // Everything else, including seagrass, kelp, sea pickles, the vanilla corals and all
        // air-backed entries, gets no generated item model.
        return false;
    }

    /**
     * Overriding the enum default makes string concatenation and logging show the serialized name.
     * Enum.valueOf still expects the identifier, so parse this output with byName.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Robuste String-zu-Enum Konvertierung mit Map-Lookup
     */
    private static final Map<String, DecorationType> BY_NAME = Arrays.stream(values())
            .collect(Collectors.toMap(DecorationType::getSerializedName, t -> t));

    /**
     * Looks up the exact, case-sensitive serialized name in BY_NAME, which is built once from
     * values() during class initialization after all constants exist. byName("kelp_top") gives
     * KELP_TOP, while "KELP_TOP" or "tiny_branch_oak" give NONE.
     */
    public static DecorationType byName(String name) {
        // An unknown name yields NONE rather than null or an exception, so a misspelled name reads
        // as NONE instead of failing.
        return BY_NAME.getOrDefault(name, NONE);
    }
}
