/*
 * Creates the mod's six blocks under the betterfishtanks namespace and stores them in static
 * fields that later registration steps read. Each block goes through one helper, which builds a
 * registry key from the name, puts it into the properties and registers what the factory returns.
 * registerWithItem also registers a block item under the same path and adds it to the shared item
 * list. The tank and the four containers share strength 0.3 and no occlusion, while the table is
 * harder at 2.5.
 */
package net.fentevan.betterfishtanksmod.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.fentevan.betterfishtanksmod.block.custom.AquaristTableBlock;
import net.fentevan.betterfishtanksmod.block.custom.ContainerBlock;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock;
import net.fentevan.betterfishtanksmod.item.ModItems;

/**
 * Holds the mod's blocks. The fields stay null until register() runs; the tank and the table get
 * their block items here, while the four food containers get theirs in ModItems.
 */
public class ModBlocks {
    public static Block FISH_TANK_BLOCK;
    public static Block AQUARIST_TABLE;
    public static Block FLAKES_CONTAINER_BLOCK;
    public static Block DRIEDKELP_CONTAINER_BLOCK;
    public static Block MINISHRIMP_CONTAINER_BLOCK;
    public static Block PELLETS_CONTAINER_BLOCK;

    /**
     * Must run before ModItems, ModBlockEntities and ModVillagers, which are all given these
     * blocks.
     */
    public static void register() {
        // noOcclusion keeps the tank from hiding the faces of blocks behind or inside it, so its
        // glass and contents can be seen through.
        FISH_TANK_BLOCK = registerWithItem("fish_tank", FishTankBlock::new, BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());
        AQUARIST_TABLE = registerWithItem("aquarist_table", AquaristTableBlock::new, BlockBehaviour.Properties.of().strength(2.5F));
        FLAKES_CONTAINER_BLOCK = register("flakes_container", ContainerBlock::new, BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());
        DRIEDKELP_CONTAINER_BLOCK = register("driedkelp_container", ContainerBlock::new, BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());
        MINISHRIMP_CONTAINER_BLOCK = register("minishrimp_container", ContainerBlock::new, BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());
        PELLETS_CONTAINER_BLOCK = register("pellets_container", ContainerBlock::new, BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("betterfishtanks", name));
        // setId must come before factory.apply, because the block reads its id from the properties
        // while it is being constructed. Using the same key for both calls keeps the block's own
        // id and its registry entry in agreement.
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }

    /**
     * The block item joins ModItems.ALL_ITEMS, so the creative tab lists it with the other items.
     */
    private static Block registerWithItem(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Block block = register(name, factory, properties);
        // The item uses the block's path, so "fish_tank" gives betterfishtanks:fish_tank for both
        // the block and its item.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("betterfishtanks", name));
        ModItems.ALL_ITEMS.add(Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(key))));
        return block;
    }
}
