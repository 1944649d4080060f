/*
 * Checks how the catchable-fish pool is saved as an entity-type tag file. It is written straight
 * into a given folder, and into the Fabric config folder when the server stops. Nothing is written
 * when the data folder cannot be created. Each test reads the JSON back and checks the replace
 * flag, the ordered values list or the untouched file.
 */
package net.fentevan.betterfishtanksmod.datagen.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.fish.Cod;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FishTagSaverTest {
    @TempDir
    Path dir;

    @Test
    void poolIsWrittenAsAMergingTagUnderTheGivenFolder() throws Exception {
        ModTestSupport.start();
        // A type that was never registered has no id and is left out.
        EntityType<Cod> unregistered = new EntityType<>(Cod::new, Cod.class, MobCategory.WATER_AMBIENT, 0.5F, 0.3F, false);
        // A LinkedHashSet keeps insertion order, so the values can be compared as a list: cod,
        // then axolotl, with the unregistered type in between dropped.
        Set<EntityType<?>> pool = new LinkedHashSet<>(List.of(EntityType.COD, unregistered, EntityType.AXOLOTL));

        FishTagSaver.saveFishPoolToTag(pool, dir.toFile());

        JsonObject tag = JsonParser.parseString(Files.readString(
                dir.resolve("data/betterfishtanks/tags/entity_types/catchable_fish.json"))).getAsJsonObject();
        // replace false makes the tag merge with other sources of the same tag instead of
        // overriding them.
        assertFalse(tag.get("replace").getAsBoolean());
        JsonArray values = tag.getAsJsonArray("values");
        assertEquals(List.of("minecraft:cod", "minecraft:axolotl"), values.asList().stream().map(v -> v.getAsString()).toList());
    }

    @Test
    void serverStoppingSavesTheFishPoolInTheConfigFolder() throws Exception {
        // start returns the server that is handed to the stopping listeners; the file read next
        // must then exist under the config directory.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(ModTestSupport.start());
        JsonObject tag = JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir()
                .resolve("data/betterfishtanks/tags/entity_types/catchable_fish.json"))).getAsJsonObject();
        // Six ids in pool order: the four vanilla fish, then axolotl and turtle.
        assertEquals(List.of("minecraft:cod", "minecraft:salmon", "minecraft:tropical_fish", "minecraft:pufferfish",
                "minecraft:axolotl", "minecraft:turtle"), tag.getAsJsonArray("values").asList().stream().map(v -> v.getAsString()).toList());
    }

    @Test
    void folderThatCannotBeMadeWritesNothing() throws Exception {
        // A plain file stands where the data folder should go.
        Files.writeString(dir.resolve("data"), "not a folder");
        FishTagSaver.saveFishPoolToTag(Set.of(EntityType.COD), dir.toFile());
        // The call returned without throwing and the plain file still holds its text, so it was
        // neither replaced nor overwritten.
        assertEquals("not a folder", Files.readString(dir.resolve("data")));
    }
}
