/*
 * Registers the mod's two block entity types under the betterfishtanks namespace, each tied to its
 * block. The fields stay null until register runs, and the AquaristTableBlockEntity constructor
 * reads AQUARIST_TABLE_BE. register therefore has to run after the blocks exist and before any
 * tank or table entity is created.
 */
package net.fentevan.betterfishtanksmod.block.entity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.fentevan.betterfishtanksmod.block.ModBlocks;

public class ModBlockEntities {

    public static BlockEntityType<FishTankBlockEntity> FISH_TANK_ENTITY;
    public static BlockEntityType<AquaristTableBlockEntity> AQUARIST_TABLE_BE;

    public static void register(){
        FISH_TANK_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("betterfishtanks", "fishtank_entity"),
                FabricBlockEntityTypeBuilder.create(FishTankBlockEntity::new, new Block[]{ModBlocks.FISH_TANK_BLOCK})
                        .build()
        );
        AQUARIST_TABLE_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("betterfishtanks", "aquarist_table_be"),
                FabricBlockEntityTypeBuilder.create(AquaristTableBlockEntity::new, new Block[]{ModBlocks.AQUARIST_TABLE})
                        .build()
        );
    }
}
