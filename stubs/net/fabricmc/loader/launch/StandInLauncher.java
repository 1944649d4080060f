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
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the Fabric loader's launch: reads every {@code fabric.mod.json} on the classpath,
 * calls the {@code main} and {@code client} entrypoints, starts a stand-in integrated server that
 * the client joins, runs the {@code jei_mod_plugin} entrypoints as JEI does, prints what was
 * registered and stops the server. With {@code --datagen DIR} it runs
 * the {@code fabric-datagen} entrypoints into DIR instead.
 */
public class StandInLauncher {
    private static MinecraftServer server;
    private static final List<String> loaded = new ArrayList<>();
    private static final List<JsonObject> MODS = readMods();
    private static IRecipeCategoryRegistration jeiCategories;
    private static IRecipeRegistration jeiRecipes;
    private static IJeiRuntime jeiRuntime;

    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--datagen")) {
            Bootstrap.bootStrap();
            for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
            datagen(Path.of(args[1]));
            System.out.println("Datagen entrypoints run into " + args[1] + ": " + loaded);
            System.exit(0);
        }
        MinecraftServer started = boot();
        System.out.println("Loaded entrypoints: " + loaded);
        for (Registry<?> registry : BuiltInRegistries.all()) {
            long count = registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).count();
            if (count > 0) System.out.println("Registered " + count + " in " + registry.key().identifier());
        }
        for (IRecipeCategory<?> category : jeiCategories.categories()) {
            System.out.println("JEI category " + category.getRecipeType().getUid() + ": "
                    + jeiRecipes.recipes(category.getRecipeType()).size() + " recipes");
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(started);
        System.exit(0);
    }

    /**
     * Starts the game once per JVM as the loader and single player do: the mods' common and client
     * entrypoints, then the integrated server, which the client joins, then JEI. Returns the server.
     */
    public static synchronized MinecraftServer boot() {
        if (server != null) return server;
        Bootstrap.bootStrap();
        for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        // The client loads its models once the mods are initialized, as its first resource reload,
        // which also reads each mod's English texts into the language.
        Minecraft.getInstance().getModelManager().reload();
        // Only en_us texts are read, where the game's client also lays the selected language over
        // them.
        for (JsonObject mod : MODS) loadLanguage(mod.get("id").getAsString());
        server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        Minecraft.getInstance().startSingleplayer(server);
        // JEI's part once the client is in a world: every plugin's categories, then every
        // plugin's recipes, then the runtime.
        List<IModPlugin> plugins = new ArrayList<>();
        for (Object entrypoint : entrypoints("jei_mod_plugin")) plugins.add((IModPlugin) entrypoint);
        jeiCategories = new IRecipeCategoryRegistration(new IJeiHelpers(new IGuiHelper()));
        for (IModPlugin plugin : plugins) plugin.registerCategories(jeiCategories);
        jeiRecipes = new IRecipeRegistration();
        for (IModPlugin plugin : plugins) plugin.registerRecipes(jeiRecipes);
        jeiRuntime = new IJeiRuntime(new IIngredientManager());
        for (IModPlugin plugin : plugins) plugin.onRuntimeAvailable(jeiRuntime);
        return server;
    }

    /** The recipe categories JEI's plugins registered at boot. */
    public static IRecipeCategoryRegistration jeiCategories() {
        return jeiCategories;
    }

    /** The recipes JEI's plugins registered at boot. */
    public static IRecipeRegistration jeiRecipes() {
        return jeiRecipes;
    }

    /** The runtime JEI handed its plugins at boot. */
    public static IJeiRuntime jeiRuntime() {
        return jeiRuntime;
    }

    /**
     * Runs the mods' {@code fabric-datagen} entrypoints into the folder, as the loader's data
     * generation run does once the {@code main} entrypoints have registered everything.
     */
    public static void datagen(Path output) {
        FabricDataGenerator generator = new FabricDataGenerator(output);
        for (Object entrypoint : entrypoints("fabric-datagen")) {
            ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
        }
        generator.run();
    }

    static List<Object> entrypoints(String key) {
        List<Object> result = new ArrayList<>();
        for (JsonObject mod : MODS) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            // Each entry must be a class name with a no-argument constructor; the loader also
            // takes Class::member references and objects naming an adapter, which fail here.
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

    /** Puts the texts of {@code assets/<namespace>/lang/en_us.json}, when on the classpath, into the language. */
    private static void loadLanguage(String namespace) {
        URL url = StandInLauncher.class.getClassLoader().getResource("assets/" + namespace + "/lang/en_us.json");
        if (url == null) return;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(entry -> Language.getInstance().put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every fabric.mod.json on the classpath, read once, as the loader reads them at start. */
    private static List<JsonObject> readMods() {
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
