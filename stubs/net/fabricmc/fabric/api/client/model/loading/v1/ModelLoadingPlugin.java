package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for Fabric's model loading plugin: run at every model load, it adds models of its own.
 */
@FunctionalInterface
public interface ModelLoadingPlugin {
    void initialize(Context pluginContext);

    /**
     * Adds the plugin to the models the client loads at its next reload.
     */
    static void register(ModelLoadingPlugin plugin) {
        Minecraft.getInstance().getModelManager().registerPlugin(plugin);
    }

    /**
     * What a plugin may do while the models load.
     */
    interface Context {
        <T> void addModel(ExtraModelKey<T> key, SimpleUnbakedExtraModel<T> model);
    }
}
