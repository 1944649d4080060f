package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;

/**
 * Stand-in for Fabric API's data generator: packs that the {@code fabric-datagen} entrypoints fill
 * with providers, all written into one output folder when the generator runs.
 */
public class FabricDataGenerator {
    private final Path outputFolder;
    private final List<DataProvider> providers = new ArrayList<>();

    public FabricDataGenerator(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Pack createPack() {
        return new Pack();
    }

    /** Runs every provider in the order added, writing its files; a failed write fails the run. */
    public void run() {
        // Every file is written again on each run, while the game's own output cache skips files
        // whose hash has not changed.
        CachedOutput output = (path, data) -> {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
        };
        for (DataProvider provider : providers) provider.run(output).join();
    }

    public final class Pack {
        private final FabricPackOutput output = new FabricPackOutput(outputFolder);

        public <T extends DataProvider> T addProvider(Factory<T> factory) {
            T provider = factory.create(output);
            providers.add(provider);
            return provider;
        }

        @FunctionalInterface
        public interface Factory<T extends DataProvider> {
            T create(FabricPackOutput output);
        }
    }
}
