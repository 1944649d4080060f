package net.fentevan.betterfishtanksmod;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fentevan.betterfishtanksmod.config.ModConfig;

import org.slf4j.Logger;

/**
 * Common entry point; reads the settings, then registers each part of the mod.
 */
public class BetterFishtanksMod implements ModInitializer {
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        // Settings come first: registration and the server-start work read them.
        ModConfig.init(FabricLoader.getInstance().getConfigDir());
    }
}
