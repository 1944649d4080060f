package net.fentevan.betterfishtanksmod.event;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashSet;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fentevan.betterfishtanksmod.datagen.custom.FishTagSaver;
import net.fentevan.betterfishtanksmod.datagen.custom.RandomFishPool;

public class SaveFishPoolHandler {

    /**
     * GSON is not used by this class yet.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void onServerStopping() {
        // The random fish pool is saved as an entity type tag in the config folder.
        FishTagSaver.saveFishPoolToTag(new LinkedHashSet<>(RandomFishPool.getFishPool()), FabricLoader.getInstance().getConfigDir().toFile());
    }


    public static void register() {
        // The hook runs when the server stops and saves the fish pool.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> onServerStopping());
    }


}
