package net.fentevan.betterfishtanksmod.datagen;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fentevan.betterfishtanksmod.data.ModItemModelProvider;

/**
 * Data generation entry point; adds the aquarist's trade and trade-set files and the models to
 * one pack.
 */
public class ModDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // Both providers write into this one pack.
        FabricDataGenerator.Pack pack = fabricDataGenerator.createPack();
        pack.addProvider(ModVillagerTradeProvider::new);
        pack.addProvider(ModItemModelProvider::new);
    }
}
