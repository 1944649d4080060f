/*
 * Keeps the mod's settings as public fields of one static Server instance and mirrors them to a
 * pretty-printed JSON file with a "general" and a "mob" section. init must run first, because it
 * sets the file path that save and load both depend on. load writes the defaults out when the file
 * is missing; otherwise it overwrites only the fields whose keys are present. save writes every
 * field back under fixed key names.
 */
package net.fentevan.betterfishtanksmod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;

public class ModConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String CONFIG_FILE = "betterfishtanks.json";

    /**
     * Stays null until init runs, and while it is null both save and load do nothing.
     */
    private static Path configPath;

    public enum WaterUnit {
        PERCENT, BUCKETS, MILLIBUCKETS
    }

    /**
     * Field names are not the JSON keys. The mapping is written out by hand in both save and load,
     * so a new setting has to be added in both places or it will never be stored or read.
     */
    public static class Server {
        public boolean REQUIRE_FOOD = true;
        public WaterUnit waterDisplayUnit = WaterUnit.PERCENT;
        public boolean USE_ENTITY_WATER_RENDERING = false;
        public boolean REMOVE_OTHER_MOD_TANKS = true;
        /**
         * The list is mutable because load empties and refills it in place, so anyone holding a
         * reference to it sees the loaded contents.
         */
        public List<String> OTHER_MOD_TANK_KEYWORDS = new ArrayList<>(Arrays.asList("fishtank", "fish_tank", "aquarium", "fishbowl", "fish_bowl"));
        public boolean ALLOW_DROWNED_CAPTURE = false;
        public boolean ALLOW_GUARDIAN_CAPTURE = false;
        public boolean ALLOW_WHALE_CAPTURE = false;
        public boolean ALLOW_FISH_HUNTING = true;
        public boolean ALLOW_PUFFERFISH_PUFFING = true;
        public List<String> CUSTOM_CATCHABLE_ENTITIES_BY_TAG = new ArrayList<>(Arrays.asList("example:dummy_entity"));
        public List<String> CUSTOM_CATCHABLE_ENTITIES_BY_NAME = new ArrayList<>(Arrays.asList("dummy_shark"));
        public List<String> BLACKLISTED_ENTITIES_BY_NAME = new ArrayList<>();
    }

    /**
     * This field has the same name as the nested class. Inside this class, an expression like
     * Server.REQUIRE_FOOD resolves to this field rather than to the type, so every read and write
     * goes through this one shared instance.
     */
    public static final Server Server = new Server();

    /**
     * Joins the file name onto the given directory, then loads the file straight away, so the
     * settings are ready once this method returns.
     */
    public static void init(Path configDir) {
        configPath = configDir.resolve(CONFIG_FILE);
        load();
    }

    /**
     * With no path set yet, it returns early instead of writing to a file in the working
     * directory.
     */
    public static void save() {
        if (configPath == null) return;

        // FileWriter truncates the file on open, so a failure partway through can leave a partial
        // file that the next load rejects, leaving the defaults in use.
        try (Writer writer = new FileWriter(configPath.toFile())) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonObject root = new JsonObject();

            // General
            JsonObject generalObj = new JsonObject();
            generalObj.addProperty("requireFood", Server.REQUIRE_FOOD);
            // Stored by enum constant name, for example "BUCKETS", which is the exact form that
            // WaterUnit.valueOf accepts back in load.
            generalObj.addProperty("waterDisplayUnit", Server.waterDisplayUnit.name());
            generalObj.addProperty("useEntityWaterRendering", Server.USE_ENTITY_WATER_RENDERING);
            generalObj.addProperty("removeOtherModFishtanks", Server.REMOVE_OTHER_MOD_TANKS);
            JsonArray keywordsArr = new JsonArray();
            for (String k : Server.OTHER_MOD_TANK_KEYWORDS) keywordsArr.add(k);
            generalObj.add("otherModFishtankKeywords", keywordsArr);
            root.add("general", generalObj);

            // Mob
            JsonObject mobObj = new JsonObject();
            mobObj.addProperty("allowDrownedCapture", Server.ALLOW_DROWNED_CAPTURE);
            mobObj.addProperty("allowGuardianCapture", Server.ALLOW_GUARDIAN_CAPTURE);
            mobObj.addProperty("allowWhaleCapture", Server.ALLOW_WHALE_CAPTURE);
            mobObj.addProperty("allowFishHunting", Server.ALLOW_FISH_HUNTING);
            mobObj.addProperty("allowPufferfishPuffing", Server.ALLOW_PUFFERFISH_PUFFING);

            JsonArray tagArr = new JsonArray();
            for (String t : Server.CUSTOM_CATCHABLE_ENTITIES_BY_TAG) tagArr.add(t);
            mobObj.add("customCatchableEntitiesByTag", tagArr);

            JsonArray namedArr = new JsonArray();
            for (String i : Server.CUSTOM_CATCHABLE_ENTITIES_BY_NAME) namedArr.add(i);
            mobObj.add("customCatchableEntitiesByName", namedArr);

            JsonArray blacklistArr = new JsonArray();
            for (String b : Server.BLACKLISTED_ENTITIES_BY_NAME) blacklistArr.add(b);
            mobObj.add("blacklistedEntitiesByName", blacklistArr);
            root.add("mob", mobObj);

            gson.toJson(root, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save Better Fishtanks config", e);
        }
    }

    private static void load() {
        // When the file is missing, the current defaults are written out so the user gets a
        // complete file to edit. When the path is null, save also returns early, so nothing
        // happens at all.
        if (configPath == null || !configPath.toFile().exists()) {
            save();
            return;
        }

        try (Reader reader = new FileReader(configPath.toFile())) {
            // getAsJsonObject throws if the top-level value is not an object, for example a bare
            // array. The catch below handles that, so every default stays in place.
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

            if (root.has("general")) {
                JsonObject generalObj = root.getAsJsonObject("general");
                if (generalObj.has("requireFood"))
                    Server.REQUIRE_FOOD = generalObj.get("requireFood").getAsBoolean();
                if (generalObj.has("waterDisplayUnit")) {
                    // valueOf is case-sensitive. A value such as "percent" or "LITERS" throws here
                    // and is ignored, which keeps the previous unit rather than aborting the whole
                    // load.
                    try {
                        Server.waterDisplayUnit = WaterUnit.valueOf(generalObj.get("waterDisplayUnit").getAsString());
                    } catch (IllegalArgumentException ignored) {}
                }
                if (generalObj.has("useEntityWaterRendering"))
                    Server.USE_ENTITY_WATER_RENDERING = generalObj.get("useEntityWaterRendering").getAsBoolean();
                if (generalObj.has("removeOtherModFishtanks"))
                    Server.REMOVE_OTHER_MOD_TANKS = generalObj.get("removeOtherModFishtanks").getAsBoolean();

                if (generalObj.has("otherModFishtankKeywords")) {
                    // The list is cleared before it is refilled, so an array in the file replaces
                    // the defaults instead of merging with them, and [] leaves the list empty. If
                    // the value is not an array, the cast on the next line fails after the clear
                    // and the list stays empty.
                    Server.OTHER_MOD_TANK_KEYWORDS.clear();
                    JsonArray keywordsArr = generalObj.getAsJsonArray("otherModFishtankKeywords");
                    // getAsString turns a number element such as 5 into "5", but a nested object
                    // or array makes it throw, which ends the load with whatever has been read so
                    // far.
                    for (JsonElement el : keywordsArr) Server.OTHER_MOD_TANK_KEYWORDS.add(el.getAsString());
                }
            }

            if (root.has("mob")) {
                JsonObject mobObj = root.getAsJsonObject("mob");
                if (mobObj.has("allowDrownedCapture"))
                    Server.ALLOW_DROWNED_CAPTURE = mobObj.get("allowDrownedCapture").getAsBoolean();
                if (mobObj.has("allowGuardianCapture"))
                    Server.ALLOW_GUARDIAN_CAPTURE = mobObj.get("allowGuardianCapture").getAsBoolean();
                if (mobObj.has("allowWhaleCapture"))
                    Server.ALLOW_WHALE_CAPTURE = mobObj.get("allowWhaleCapture").getAsBoolean();
                if (mobObj.has("allowFishHunting"))
                    Server.ALLOW_FISH_HUNTING = mobObj.get("allowFishHunting").getAsBoolean();
                if (mobObj.has("allowPufferfishPuffing"))
                    Server.ALLOW_PUFFERFISH_PUFFING = mobObj.get("allowPufferfishPuffing").getAsBoolean();

                if (mobObj.has("customCatchableEntitiesByTag")) {
                    // Same replace-not-merge rule as the keyword list: the file's array fully
                    // replaces the default "example:dummy_entity" entry.
                    Server.CUSTOM_CATCHABLE_ENTITIES_BY_TAG.clear();
                    JsonArray tagArr = mobObj.getAsJsonArray("customCatchableEntitiesByTag");
                    for (JsonElement el : tagArr) Server.CUSTOM_CATCHABLE_ENTITIES_BY_TAG.add(el.getAsString());
                }
                if (mobObj.has("customCatchableEntitiesByName")) {
                    Server.CUSTOM_CATCHABLE_ENTITIES_BY_NAME.clear();
                    JsonArray namedArr = mobObj.getAsJsonArray("customCatchableEntitiesByName");
                    for (JsonElement el : namedArr) Server.CUSTOM_CATCHABLE_ENTITIES_BY_NAME.add(el.getAsString());
                }
                if (mobObj.has("blacklistedEntitiesByName")) {
                    Server.BLACKLISTED_ENTITIES_BY_NAME.clear();
                    JsonArray blacklistArr = mobObj.getAsJsonArray("blacklistedEntitiesByName");
                    for (JsonElement el : blacklistArr) Server.BLACKLISTED_ENTITIES_BY_NAME.add(el.getAsString());
                }
            }
        } catch (Exception e) {
            // Fields already assigned before the failure keep their loaded values, so the state
            // may mix file and default values. The file is left as it is for the user to mend.
            LOGGER.error("Failed to load Better Fishtanks config, using defaults", e);
        }
    }
}
