package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.material.Fluids;

/**
 * Stand-in for Minecraft's items (those the mod names, the fish, the buckets and the fish buckets).
 */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties().setId(key("air"))));
    /**
     * Block names here are plain items, not block items, so they place nothing and link no block
     * to an item as the game's do.
     */
    public static final Item ACACIA_LOG = register("acacia_log");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item ANDESITE = register("andesite");
    public static final Item BAMBOO = register("bamboo");
    public static final Item BIRCH_LOG = register("birch_log");
    public static final Item BLACK_CONCRETE_POWDER = register("black_concrete_powder");
    public static final Item BLUE_CONCRETE_POWDER = register("blue_concrete_powder");
    public static final Item BONE_MEAL = register("bone_meal");
    public static final Item BRAIN_CORAL = register("brain_coral");
    public static final Item BRAIN_CORAL_FAN = register("brain_coral_fan");
    public static final Item BROWN_CONCRETE_POWDER = register("brown_concrete_powder");
    public static final Item BUBBLE_CORAL = register("bubble_coral");
    public static final Item BUBBLE_CORAL_FAN = register("bubble_coral_fan");
    public static final Item CALCITE = register("calcite");
    public static final Item CHERRY_LOG = register("cherry_log");
    /**
     * Foods such as this have no food properties here, unlike the game's.
     */
    public static final Item COD = register("cod");
    public static final Item COOKED_COD = register("cooked_cod");
    public static final Item COOKED_SALMON = register("cooked_salmon");
    public static final Item CYAN_CONCRETE_POWDER = register("cyan_concrete_powder");
    public static final Item DARK_OAK_LOG = register("dark_oak_log");
    public static final Item DEEPSLATE = register("deepslate");
    public static final Item DIAMOND = register("diamond");
    public static final Item DIORITE = register("diorite");
    public static final Item DRIED_KELP = register("dried_kelp");
    public static final Item DRIPSTONE_BLOCK = register("dripstone_block");
    public static final Item EMERALD = register("emerald");
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple");
    public static final Item FIRE_CORAL = register("fire_coral");
    public static final Item FIRE_CORAL_FAN = register("fire_coral_fan");
    public static final Item GRANITE = register("granite");
    public static final Item GRAVEL = register("gravel");
    public static final Item GRAY_CONCRETE_POWDER = register("gray_concrete_powder");
    public static final Item GREEN_CONCRETE_POWDER = register("green_concrete_powder");
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea");
    public static final Item HORN_CORAL = register("horn_coral");
    public static final Item HORN_CORAL_FAN = register("horn_coral_fan");
    public static final Item JUNGLE_LOG = register("jungle_log");
    public static final Item KELP = register("kelp");
    public static final Item LIGHT_BLUE_CONCRETE_POWDER = register("light_blue_concrete_powder");
    public static final Item LIGHT_GRAY_CONCRETE_POWDER = register("light_gray_concrete_powder");
    public static final Item LIME_CONCRETE_POWDER = register("lime_concrete_powder");
    public static final Item MAGENTA_CONCRETE_POWDER = register("magenta_concrete_powder");
    public static final Item MANGROVE_LOG = register("mangrove_log");
    public static final Item MOSSY_STONE_BRICKS = register("mossy_stone_bricks");
    public static final Item MOSS_BLOCK = register("moss_block");
    public static final Item NAUTILUS_SHELL = register("nautilus_shell");
    public static final Item NETHERRACK = register("netherrack");
    public static final Item OAK_LOG = register("oak_log");
    public static final Item ORANGE_CONCRETE_POWDER = register("orange_concrete_powder");
    public static final Item PINK_CONCRETE_POWDER = register("pink_concrete_powder");
    public static final Item POINTED_DRIPSTONE = register("pointed_dripstone");
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals");
    public static final Item PRISMARINE_SHARD = register("prismarine_shard");
    public static final Item PUFFERFISH = register("pufferfish");
    public static final Item PURPLE_CONCRETE_POWDER = register("purple_concrete_powder");
    public static final Item RED_CONCRETE_POWDER = register("red_concrete_powder");
    public static final Item RED_SAND = register("red_sand");
    public static final Item SALMON = register("salmon");
    public static final Item SAND = register("sand");
    public static final Item SEAGRASS = register("seagrass");
    public static final Item SEA_PICKLE = register("sea_pickle");
    public static final Item SOUL_SAND = register("soul_sand");
    public static final Item SOUL_SOIL = register("soul_soil");
    public static final Item SPRUCE_LOG = register("spruce_log");
    public static final Item STONE = register("stone");
    public static final Item STONE_BRICKS = register("stone_bricks");
    public static final Item STRING = register("string");
    public static final Item STRIPPED_ACACIA_LOG = register("stripped_acacia_log");
    public static final Item STRIPPED_BAMBOO_BLOCK = register("stripped_bamboo_block");
    public static final Item STRIPPED_BIRCH_LOG = register("stripped_birch_log");
    public static final Item STRIPPED_CHERRY_LOG = register("stripped_cherry_log");
    public static final Item STRIPPED_DARK_OAK_LOG = register("stripped_dark_oak_log");
    public static final Item STRIPPED_JUNGLE_LOG = register("stripped_jungle_log");
    public static final Item STRIPPED_MANGROVE_LOG = register("stripped_mangrove_log");
    public static final Item STRIPPED_OAK_LOG = register("stripped_oak_log");
    public static final Item STRIPPED_SPRUCE_LOG = register("stripped_spruce_log");
    public static final Item TROPICAL_FISH = register("tropical_fish");
    public static final Item TUBE_CORAL = register("tube_coral");
    public static final Item TUBE_CORAL_FAN = register("tube_coral_fan");
    public static final Item TUFF = register("tuff");
    public static final Item WHITE_CONCRETE_POWDER = register("white_concrete_powder");
    public static final Item YELLOW_CONCRETE_POWDER = register("yellow_concrete_powder");
    public static final Item BUCKET = register("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16).setId(key("bucket"))));
    /**
     * The game's filled buckets also leave an empty bucket as their crafting remainder; these
     * properties have none.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1).setId(key("water_bucket"))));
    public static final Item LAVA_BUCKET = register("lava_bucket", new BucketItem(Fluids.LAVA, new Item.Properties().stacksTo(1).setId(key("lava_bucket"))));
    /**
     * A plain bucket of water here; the game's fish bucket also records the entity it releases and
     * places it when emptied.
     */
    public static final Item COD_BUCKET = register("cod_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1).setId(key("cod_bucket"))));
    public static final Item SALMON_BUCKET = register("salmon_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1).setId(key("salmon_bucket"))));
    public static final Item TROPICAL_FISH_BUCKET = register("tropical_fish_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1).setId(key("tropical_fish_bucket"))));
    public static final Item PUFFERFISH_BUCKET = register("pufferfish_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1).setId(key("pufferfish_bucket"))));
    public static final Item AXOLOTL_BUCKET = register("axolotl_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1).setId(key("axolotl_bucket"))));
    public static final Item TADPOLE_BUCKET = register("tadpole_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1).setId(key("tadpole_bucket"))));
    public static final Item AXOLOTL_SPAWN_EGG = register("axolotl_spawn_egg", new SpawnEggItem(EntityType.AXOLOTL, new Item.Properties().setId(key("axolotl_spawn_egg"))));
    public static final Item FROG_SPAWN_EGG = register("frog_spawn_egg", new SpawnEggItem(EntityType.FROG, new Item.Properties().setId(key("frog_spawn_egg"))));
    public static final Item GLOW_SQUID_SPAWN_EGG = register("glow_squid_spawn_egg", new SpawnEggItem(EntityType.GLOW_SQUID, new Item.Properties().setId(key("glow_squid_spawn_egg"))));
    public static final Item TADPOLE_SPAWN_EGG = register("tadpole_spawn_egg", new SpawnEggItem(EntityType.TADPOLE, new Item.Properties().setId(key("tadpole_spawn_egg"))));
    public static final Item TURTLE_SPAWN_EGG = register("turtle_spawn_egg", new SpawnEggItem(EntityType.TURTLE, new Item.Properties().setId(key("turtle_spawn_egg"))));

    private static ResourceKey<Item> key(String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
    }

    private static Item register(String name) {
        return register(name, new Item(new Item.Properties().setId(key(name))));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, key(name), item);
    }
}
