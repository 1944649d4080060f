/*
 * Registers a villager job-site point of interest built from every block state of the aquarist
 * table, then a villager profession that takes that point of interest as its job site and looks up
 * its trades per level by trade-set key. register() fills the two mutable static fields, so they
 * stay null until it runs. It must run after ModBlocks.AQUARIST_TABLE exists, because the point of
 * interest reads that block's state definition.
 */
package net.fentevan.betterfishtanksmod.villager;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.TradeSet;
import net.fentevan.betterfishtanksmod.block.ModBlocks;

public class ModVillagers {

    // --- Poi ---------------------------------------------------------------------------------------------------------
    public static final String AQUARIST_PROFESSION_NAME = "aquarist";
    /**
     * The key is built once and shared: the point of interest is registered under its identifier
     * and the profession's predicates match against it.
     */
    public static final ResourceKey<PoiType> AQUARIST_POI_KEY = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE,
            Identifier.fromNamespaceAndPath("betterfishtanks",AQUARIST_PROFESSION_NAME + "_poi"));
    public static PoiType AQUARIST_POI;

    // --- Aquarist Profession -----------------------------------------------------------------------------------------
    public static VillagerProfession AQUARIST;


    public static void register() {
        // Every possible state of the table is included, so a table with any property value counts
        // as the job site; 1 and 10 are the ticket count and valid range passed to PoiType.
        AQUARIST_POI = Registry.register(BuiltInRegistries.POINT_OF_INTEREST_TYPE,
                AQUARIST_POI_KEY.identifier(),
                new PoiType(ImmutableSet.copyOf(ModBlocks.AQUARIST_TABLE.getStateDefinition().getPossibleStates()), 1, 10));

        AQUARIST = Registry.register(BuiltInRegistries.VILLAGER_PROFESSION,
                Identifier.fromNamespaceAndPath("betterfishtanks", AQUARIST_PROFESSION_NAME),
                new VillagerProfession(
                        Component.translatable("entity.betterfishtanks.villager." + AQUARIST_PROFESSION_NAME),
                        (poiType) -> poiType.is(AQUARIST_POI_KEY),
                        (poiType) -> poiType.is(AQUARIST_POI_KEY),
                        ImmutableSet.of(Items.DRIED_KELP), //Requested items
                        ImmutableSet.of(), //Secondary job sites
                        SoundEvents.BUCKET_FILL_FISH, //Work sound
                        getAquaristTrades()));
    }

    /**
     * Builds a new map from profession level to a key in the trade_set registry; level 3, for
     * example, maps to betterfishtanks:aquarist/level_3, and only levels 1 to 4 get an entry.
     */
    private static Int2ObjectMap<ResourceKey<TradeSet>> getAquaristTrades() {
        Int2ObjectMap<ResourceKey<TradeSet>> trades = new Int2ObjectOpenHashMap<>();

        // Identifier.parse with no namespace falls back to minecraft, so this names the
        // minecraft:trade_set registry.
        ResourceKey<Registry<TradeSet>> registryKey = ResourceKey.createRegistryKey(Identifier.parse("trade_set"));
        trades.put(1, ResourceKey.create(registryKey,Identifier.fromNamespaceAndPath("betterfishtanks",
                AQUARIST_PROFESSION_NAME + "/level_1")));
        trades.put(2, ResourceKey.create(registryKey,Identifier.fromNamespaceAndPath("betterfishtanks",
                AQUARIST_PROFESSION_NAME + "/level_2")));
        trades.put(3, ResourceKey.create(registryKey,Identifier.fromNamespaceAndPath("betterfishtanks",
                AQUARIST_PROFESSION_NAME + "/level_3")));
        trades.put(4, ResourceKey.create(registryKey,Identifier.fromNamespaceAndPath("betterfishtanks",
                AQUARIST_PROFESSION_NAME + "/level_4")));

        return trades;
    }
}
