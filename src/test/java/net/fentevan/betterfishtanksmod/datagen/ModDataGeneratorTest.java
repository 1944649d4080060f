/*
 * Runs the mod's data generation into a temporary folder. Each generated file must match, byte for
 * byte, a classpath resource at the same relative path. The shipped data/betterfishtanks folder
 * must hold as many files as were written. Villager trade files also need a registered, non-air
 * item on both sides.
 */
package net.fentevan.betterfishtanksmod.datagen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.launch.StandInLauncher;
import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModDataGeneratorTest {
    @TempDir
    Path dir;

    /**
     * Lists every regular file below root at any depth; try-with-resources closes the walk stream,
     * which keeps directory handles open until it is closed.
     */
    private static List<Path> files(Path root) throws Exception {
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).toList();
        }
    }

    @Test
    void datagenWritesExactlyTheShippedTradeFiles() throws Exception {
        ModTestSupport.start();
        StandInLauncher.datagen(dir);

        List<Path> written = files(dir);
        for (Path file : written) {
            // Backslashes become forward slashes so that, on Windows too, the relative path
            // matches a classpath resource name.
            String name = dir.relativize(file).toString().replace('\\', '/');
            URL shipped = getClass().getClassLoader().getResource(name);
            assertNotNull(shipped, name);
            try (InputStream in = shipped.openStream()) {
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file), name);
            }
            if (name.contains("/villager_trade/")) {
                JsonObject trade = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                for (String side : List.of("wants", "gives")) {
                    Identifier item = Identifier.parse(trade.getAsJsonObject(side).get("id").getAsString());
                    // Both null and air are refused, so an id that does not resolve to a real item
                    // fails either way.
                    assertTrue(BuiltInRegistries.ITEM.getValue(item) != null && BuiltInRegistries.ITEM.getValue(item) != Items.AIR, name);
                }
            }
        }
        Path shippedRoot = Path.of(getClass().getClassLoader().getResource("data/betterfishtanks").toURI());
        // Equal counts catch a shipped file that the generator no longer writes: 4 files written
        // against 5 shipped fails here.
        assertEquals(written.size(), files(shippedRoot).size());
    }
}
