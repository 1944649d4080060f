package net.fabricmc.fabric.api.client.datagen.v1.provider;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricPackOutput;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;

/**
 * Stand-in for Fabric API's model provider: a data provider that hands the block state and item
 * model generators to its two hooks. The stand-in generators gather no models, so it writes no
 * files.
 */
public abstract class FabricModelProvider implements DataProvider {
    /**
     * The output is ignored here; Fabric writes the models into it.
     */
    public FabricModelProvider(FabricPackOutput output) {
    }

    public abstract void generateBlockStateModels(BlockModelGenerators blockStateModelGenerator);

    public abstract void generateItemModels(ItemModelGenerators itemModelGenerator);

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        generateBlockStateModels(new BlockModelGenerators());
        generateItemModels(new ItemModelGenerators());
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Model Definitions";
    }
}
