package net.fentevan.betterfishtanksmod;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.entity.ModBlockEntities;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.datagen.custom.RandomFishPool;
import net.fentevan.betterfishtanksmod.entity.ModEntities;
import net.fentevan.betterfishtanksmod.event.ModEvents;
import net.fentevan.betterfishtanksmod.event.SaveFishPoolHandler;
import net.fentevan.betterfishtanksmod.fluid.ModFluids;
import net.fentevan.betterfishtanksmod.item.ModCreativeModeTabs;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.loot.FishClassLootManager;
import net.fentevan.betterfishtanksmod.network.ModMessages;
import net.fentevan.betterfishtanksmod.screen.ModMenuTypes;
import net.fentevan.betterfishtanksmod.villager.ModVillagers;
import net.fentevan.betterfishtanksmod.worldgen.VillageAddition;

import org.slf4j.Logger;

/**
 * Common entry point; reads the settings, then registers each part of the mod.
 */
public class BetterFishtanksMod implements ModInitializer {
    /**
     * Shared logger for the whole mod.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        // Settings come first: registration and the server-start work read them.
        ModConfig.init(FabricLoader.getInstance().getConfigDir());

        // Fluids and blocks before the items, block entities and villagers that are given them.
        ModFluids.register();
        ModBlocks.register();
        ModItems.register();
        ModBlockEntities.register();
        ModMenuTypes.register();
        ModCreativeModeTabs.register();
        ModVillagers.register();
        ModEntities.register();
        VillageAddition.register();
        // Payload types for both directions are registered here; the client-side receivers are
        // added separately through registerClient.
        ModMessages.register();
        ModEvents.register();
        SaveFishPoolHandler.register();

        // The fish pool and the egg loot read tags and registries that are complete only once the
        // server has started.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // SERVER_STARTED fires on every server start, so each world opened in the same session
            // rebuilds the pool and the loot.
            RandomFishPool.init(server);
            FishClassLootManager.generateLoot();
        });
    }
}
