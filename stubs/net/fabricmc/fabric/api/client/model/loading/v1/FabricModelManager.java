package net.fabricmc.fabric.api.client.model.loading.v1;

/**
 * Stand-in for Fabric's addition to the model manager: the baked extra models by key.
 */
public interface FabricModelManager {
    /**
     * The baked model of the key, or null when no plugin added it at the last load.
     */
    <T> T getModel(ExtraModelKey<T> key);
}
