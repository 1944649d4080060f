package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for Minecraft's data provider: writes its files to the output when run.
 */
public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    /**
     * Writes the JSON to the path with object keys in sorted order, so the same data gives the same
     * file on every run. The returned future fails when the file cannot be written.
     */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        // Writes at once on the calling thread, so the future is already done on return; Minecraft
        // writes on a background executor.
        try {
            String text = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(sortKeys(json));
            output.writeIfNeeded(path, text.getBytes(StandardCharsets.UTF_8));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    private static JsonElement sortKeys(JsonElement json) {
        if (json.isJsonObject()) {
            TreeMap<String, JsonElement> sorted = new TreeMap<>(json.getAsJsonObject().asMap());
            JsonObject result = new JsonObject();
            sorted.forEach((key, value) -> result.add(key, sortKeys(value)));
            return result;
        }
        if (json.isJsonArray()) {
            JsonArray result = new JsonArray();
            for (JsonElement element : json.getAsJsonArray()) result.add(sortKeys(element));
            return result;
        }
        return json;
    }
}
