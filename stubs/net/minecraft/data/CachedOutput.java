package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Stand-in for Minecraft's data-generation output: where a provider's files are written.
 */
public interface CachedOutput {
    /**
     * Takes no hash here; Minecraft's method also takes the data's hash code.
     */
    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
