package net.fabricmc.fabric.api.datagen.v1;

/**
 * Stand-in for Fabric API's {@code fabric-datagen} entrypoint: adds a mod's data providers to the
 * generator.
 */
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
