package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the Fabric loader's launch: reads every {@code fabric.mod.json} on the classpath,
 * calls the {@code main} and {@code client} entrypoints, starts a stand-in integrated server that
 * the client joins, prints what was registered and stops the server. With {@code --datagen DIR} it runs
 * the {@code fabric-datagen} entrypoints into DIR instead.
 */
public class StandInLauncher {
    private static MinecraftServer server;
    private static final List<String> loaded = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--datagen")) {
            Bootstrap.bootStrap();
            for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
            entrypoints("fabric-datagen");
            System.out.println("Datagen entrypoints run into " + args[1] + ": " + loaded);
            System.exit(0);
        }
        MinecraftServer started = boot();
        System.out.println("Loaded entrypoints: " + loaded);
        for (Registry<?> registry : BuiltInRegistries.all()) {
            long count = registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).count();
            if (count > 0) System.out.println("Registered " + count + " in " + registry.key().identifier());
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(started);
        System.exit(0);
    }

    /**
     * Starts the game once per JVM as the loader and single player do: the mods' common and client
     * entrypoints, then the integrated server, which the client joins. Returns the server.
     */
    public static synchronized MinecraftServer boot() {
        if (server != null) return server;
        Bootstrap.bootStrap();
        for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        // The client loads its models once the mods are initialized, as its first resource reload.
        Minecraft.getInstance().getModelManager().reload();
        server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        Minecraft.getInstance().startSingleplayer(server);
        return server;
    }

    static List<Object> entrypoints(String key) {
        List<Object> result = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                try {
                    result.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                    loaded.add(key + ": " + name.getAsString());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name.getAsString(), e);
                }
            }
        }
        return result;
    }

    static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = StandInLauncher.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }
}
