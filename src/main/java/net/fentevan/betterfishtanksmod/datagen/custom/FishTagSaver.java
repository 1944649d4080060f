/*
 * Writes a set of entity types to disk as an entity type tag file, catchable_fish.json, under
 * data/betterfishtanks/tags/entity_types inside the given directory. It creates the folders if
 * needed and turns each type into its registry id. It then writes a JSON object with replace set
 * to false and the ids as its values, overwriting any earlier file. Failures are printed to
 * standard error and never thrown.
 */
package net.fentevan.betterfishtanksmod.datagen.custom;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public class FishTagSaver {

    /**
     * Saves a set of entity types to an entity type tag JSON file.
     * @param detectedFishPool The set of entity types discovered on the server.
     * @param configDirectory The server's config directory.
     */
    public static void saveFishPoolToTag(Set<EntityType<?>> detectedFishPool, File configDirectory) {
        Path tagFilePath = configDirectory.toPath()
                .resolve("data").resolve("betterfishtanks").resolve("tags").resolve("entity_types").resolve("catchable_fish.json");
        File tagFile = tagFilePath.toFile();

        // If the folders cannot be made, the method returns without writing anything.
        if (!tagFile.getParentFile().exists()) {
            if (!tagFile.getParentFile().mkdirs()) {
                System.err.println("Failed to create directories for fish tag file: " + tagFilePath);
                return;
            }
        }

        JsonObject tagJson = new JsonObject();
        JsonArray valuesArray = new JsonArray();

        for (EntityType<?> entityType : detectedFishPool) {
            Identifier entityId = EntityType.getKey(entityType);
            if (entityId != null) {
                valuesArray.add(entityId.toString());
            }
        }

        // With replace false, these values are merged with other definitions of the same tag
        // rather than overriding them.
        tagJson.addProperty("replace", false);
        tagJson.add("values", valuesArray);

        try (FileWriter writer = new FileWriter(tagFile)) {
            writer.write(tagJson.toString());
            System.out.println("Successfully saved fish pool to: " + tagFilePath);
        } catch (IOException e) {
            System.err.println("Failed to write fish tag file: " + e.getMessage());
        }
    }
}
