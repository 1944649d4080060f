package net.fentevan.betterfishtanksmod.event;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

public class SaveFishPoolHandler {

    /**
     * GSON is not used by this class yet.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void onServerStopping() {

    }


    public static void register() {
        // The hook runs when the server stops, but onServerStopping currently does nothing.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> onServerStopping());
    }


}
