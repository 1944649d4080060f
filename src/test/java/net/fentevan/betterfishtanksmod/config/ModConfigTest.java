/*
 * Tests how ModConfig.init reads and writes betterfishtanks.json. Every test except the first
 * points init at a fresh JUnit temporary folder, and fileIn parses the file found there. Because
 * the settings are static fields that init and the tests change, reset restores them after each
 * test. The cases cover the file written at mod start, a missing file, a partial file, a file that
 * is not valid JSON, and an unknown water unit.
 */
package net.fentevan.betterfishtanksmod.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fentevan.betterfishtanksmod.ModTestSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigTest {
    /**
     * JUnit gives each test its own empty folder, so no test sees another test's file.
     */
    @TempDir
    Path dir;

    @AfterEach
    void reset() {
        ModTestSupport.resetConfig();
    }

    private JsonObject fileIn(Path folder) throws Exception {
        return JsonParser.parseString(Files.readString(folder.resolve("betterfishtanks.json"))).getAsJsonObject();
    }

    @Test
    void startWritesTheSettingsFileWithEveryKey() throws Exception {
        ModTestSupport.start();
        JsonObject root = fileIn(FabricLoader.getInstance().getConfigDir());
        // These key counts must change whenever a setting is added to or removed from a section.
        assertEquals(5, root.getAsJsonObject("general").size());
        assertEquals(8, root.getAsJsonObject("mob").size());
    }

    @Test
    void absentFileIsWrittenWithTheDefaults() throws Exception {
        ModConfig.init(dir);
        JsonObject general = fileIn(dir).getAsJsonObject("general");
        assertTrue(general.get("requireFood").getAsBoolean());
        assertEquals("PERCENT", general.get("waterDisplayUnit").getAsString());
        assertEquals(5, general.getAsJsonArray("otherModFishtankKeywords").size());
    }

    @Test
    void missingKeysKeepTheirDefaults() throws Exception {
        Files.writeString(dir.resolve("betterfishtanks.json"),
                "{\"general\":{\"requireFood\":false,\"otherModFishtankKeywords\":[]},\"mob\":{\"allowFishHunting\":false}}");
        ModConfig.init(dir);
        assertFalse(ModConfig.Server.REQUIRE_FOOD);
        assertTrue(ModConfig.Server.OTHER_MOD_TANK_KEYWORDS.isEmpty());
        assertFalse(ModConfig.Server.ALLOW_FISH_HUNTING);
        // Keys absent from the file keep their defaults.
        assertTrue(ModConfig.Server.REMOVE_OTHER_MOD_TANKS);
        assertEquals(List.of("dummy_shark"), ModConfig.Server.CUSTOM_CATCHABLE_ENTITIES_BY_NAME);
    }

    @Test
    void fileThatIsNotJsonIsKeptAndTheDefaultsAreUsed() throws Exception {
        // The trailing comma and the missing closing brace make this text invalid JSON.
        String broken = "{\"general\":{\"requireFood\":false,}";
        Files.writeString(dir.resolve("betterfishtanks.json"), broken);
        ModConfig.init(dir);
        assertTrue(ModConfig.Server.REQUIRE_FOOD);
        // The broken file is left byte for byte as it was; it is not replaced with defaults.
        assertEquals(broken, Files.readString(dir.resolve("betterfishtanks.json")));
    }

    @Test
    void unknownWaterUnitKeepsThePreviousUnit() throws Exception {
        // BUCKETS is set beforehand, so the test can tell "kept the previous unit" apart from
        // "reset to the default".
        ModConfig.Server.waterDisplayUnit = ModConfig.WaterUnit.BUCKETS;
        Files.writeString(dir.resolve("betterfishtanks.json"), "{\"general\":{\"waterDisplayUnit\":\"GALLONS\",\"requireFood\":false}}");
        ModConfig.init(dir);
        assertEquals(ModConfig.WaterUnit.BUCKETS, ModConfig.Server.waterDisplayUnit);
        // The other key in the same section is still applied, so one bad value does not discard
        // the whole section.
        assertFalse(ModConfig.Server.REQUIRE_FOOD);
    }
}
