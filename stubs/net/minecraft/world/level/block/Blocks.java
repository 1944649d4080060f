package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Stand-in for Minecraft's blocks (those the mod names).
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air().setId(key("air"))));
    /**
     * Logs, stripped logs and the bamboo block are plain blocks without properties in this stub,
     * while in Minecraft they are pillar blocks with an axis property.
     */
    public static final Block ACACIA_LOG = register("acacia_log", new Block(BlockBehaviour.Properties.of().setId(key("acacia_log"))));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(BlockBehaviour.Properties.of().setId(key("amethyst_block"))));
    /**
     * The amethyst cluster has no properties here, while Minecraft gives it facing and waterlogged
     * properties.
     */
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new Block(BlockBehaviour.Properties.of().setId(key("amethyst_cluster"))));
    public static final Block ANDESITE = register("andesite", new Block(BlockBehaviour.Properties.of().setId(key("andesite"))));
    public static final Block BAMBOO_BLOCK = register("bamboo_block", new Block(BlockBehaviour.Properties.of().setId(key("bamboo_block"))));
    public static final Block BIRCH_LOG = register("birch_log", new Block(BlockBehaviour.Properties.of().setId(key("birch_log"))));
    /**
     * Corals and coral fans have no properties in this stub, while in Minecraft each has a
     * waterlogged property.
     */
    public static final Block BRAIN_CORAL = register("brain_coral", new Block(BlockBehaviour.Properties.of().setId(key("brain_coral"))));
    public static final Block BRAIN_CORAL_FAN = register("brain_coral_fan", new Block(BlockBehaviour.Properties.of().setId(key("brain_coral_fan"))));
    /**
     * Wall fans get only the horizontal facing property here, while in Minecraft they also have
     * waterlogged.
     */
    public static final Block BRAIN_CORAL_WALL_FAN = register("brain_coral_wall_fan", new HorizontalFacingBlock(BlockBehaviour.Properties.of().setId(key("brain_coral_wall_fan"))));
    public static final Block BUBBLE_CORAL = register("bubble_coral", new Block(BlockBehaviour.Properties.of().setId(key("bubble_coral"))));
    public static final Block BUBBLE_CORAL_FAN = register("bubble_coral_fan", new Block(BlockBehaviour.Properties.of().setId(key("bubble_coral_fan"))));
    public static final Block BUBBLE_CORAL_WALL_FAN = register("bubble_coral_wall_fan", new HorizontalFacingBlock(BlockBehaviour.Properties.of().setId(key("bubble_coral_wall_fan"))));
    public static final Block CALCITE = register("calcite", new Block(BlockBehaviour.Properties.of().setId(key("calcite"))));
    public static final Block CHERRY_LOG = register("cherry_log", new Block(BlockBehaviour.Properties.of().setId(key("cherry_log"))));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new Block(BlockBehaviour.Properties.of().setId(key("dark_oak_log"))));
    public static final Block DEEPSLATE = register("deepslate", new Block(BlockBehaviour.Properties.of().setId(key("deepslate"))));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(BlockBehaviour.Properties.of().setId(key("diamond_block"))));
    public static final Block DIORITE = register("diorite", new Block(BlockBehaviour.Properties.of().setId(key("diorite"))));
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", new Block(BlockBehaviour.Properties.of().setId(key("dripstone_block"))));
    public static final Block EMERALD_BLOCK = register("emerald_block", new Block(BlockBehaviour.Properties.of().setId(key("emerald_block"))));
    public static final Block FIRE_CORAL = register("fire_coral", new Block(BlockBehaviour.Properties.of().setId(key("fire_coral"))));
    public static final Block FIRE_CORAL_FAN = register("fire_coral_fan", new Block(BlockBehaviour.Properties.of().setId(key("fire_coral_fan"))));
    public static final Block FIRE_CORAL_WALL_FAN = register("fire_coral_wall_fan", new HorizontalFacingBlock(BlockBehaviour.Properties.of().setId(key("fire_coral_wall_fan"))));
    public static final Block GRANITE = register("granite", new Block(BlockBehaviour.Properties.of().setId(key("granite"))));
    public static final Block HORN_CORAL = register("horn_coral", new Block(BlockBehaviour.Properties.of().setId(key("horn_coral"))));
    public static final Block HORN_CORAL_FAN = register("horn_coral_fan", new Block(BlockBehaviour.Properties.of().setId(key("horn_coral_fan"))));
    public static final Block HORN_CORAL_WALL_FAN = register("horn_coral_wall_fan", new HorizontalFacingBlock(BlockBehaviour.Properties.of().setId(key("horn_coral_wall_fan"))));
    public static final Block JUNGLE_LOG = register("jungle_log", new Block(BlockBehaviour.Properties.of().setId(key("jungle_log"))));
    /**
     * Kelp has no age property in this stub, unlike Minecraft's kelp.
     */
    public static final Block KELP = register("kelp", new Block(BlockBehaviour.Properties.of().setId(key("kelp"))));
    public static final Block LAPIS_BLOCK = register("lapis_block", new Block(BlockBehaviour.Properties.of().setId(key("lapis_block"))));
    public static final Block MANGROVE_LOG = register("mangrove_log", new Block(BlockBehaviour.Properties.of().setId(key("mangrove_log"))));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(BlockBehaviour.Properties.of().setId(key("mossy_stone_bricks"))));
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.of().setId(key("oak_log"))));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(BlockBehaviour.Properties.of().setId(key("oak_planks"))));
    /**
     * Pointed dripstone has no properties here, while Minecraft gives it thickness, vertical
     * direction and waterlogged.
     */
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new Block(BlockBehaviour.Properties.of().setId(key("pointed_dripstone"))));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(BlockBehaviour.Properties.of().setId(key("redstone_block"))));
    public static final Block SEAGRASS = register("seagrass", new Block(BlockBehaviour.Properties.of().setId(key("seagrass"))));
    public static final Block SEA_PICKLE = register("sea_pickle", new SeaPickleBlock(BlockBehaviour.Properties.of().setId(key("sea_pickle"))));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(BlockBehaviour.Properties.of().setId(key("spruce_log"))));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().setId(key("stone"))));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(BlockBehaviour.Properties.of().setId(key("stone_bricks"))));
    public static final Block STRIPPED_BIRCH_LOG = register("stripped_birch_log", new Block(BlockBehaviour.Properties.of().setId(key("stripped_birch_log"))));
    public static final Block STRIPPED_DARK_OAK_LOG = register("stripped_dark_oak_log", new Block(BlockBehaviour.Properties.of().setId(key("stripped_dark_oak_log"))));
    public static final Block STRIPPED_JUNGLE_LOG = register("stripped_jungle_log", new Block(BlockBehaviour.Properties.of().setId(key("stripped_jungle_log"))));
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", new Block(BlockBehaviour.Properties.of().setId(key("stripped_oak_log"))));
    public static final Block STRIPPED_SPRUCE_LOG = register("stripped_spruce_log", new Block(BlockBehaviour.Properties.of().setId(key("stripped_spruce_log"))));
    public static final Block TUBE_CORAL = register("tube_coral", new Block(BlockBehaviour.Properties.of().setId(key("tube_coral"))));
    public static final Block TUBE_CORAL_FAN = register("tube_coral_fan", new Block(BlockBehaviour.Properties.of().setId(key("tube_coral_fan"))));
    public static final Block TUBE_CORAL_WALL_FAN = register("tube_coral_wall_fan", new HorizontalFacingBlock(BlockBehaviour.Properties.of().setId(key("tube_coral_wall_fan"))));
    public static final Block TUFF = register("tuff", new Block(BlockBehaviour.Properties.of().setId(key("tuff"))));

    private static ResourceKey<Block> key(String name) {
        return ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, key(name), block);
    }

    /** Wall-mounted blocks facing one of the four horizontal directions. */
    private static class HorizontalFacingBlock extends Block {
        HorizontalFacingBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.HORIZONTAL_FACING);
        }
    }
}
