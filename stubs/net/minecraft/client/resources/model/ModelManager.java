package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.model.loading.v1.ExtraModelKey;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricModelManager;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.SimpleUnbakedExtraModel;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockModelPart;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Stand-in for Minecraft's model manager, with Fabric's extra models. {@link #reload} loads and
 * bakes the models as a resource reload does: the fluid models, vanilla and registered, and the
 * extra models the model loading plugins add. A block state's own model is one part named after
 * its block.
 */
public class ModelManager implements FabricModelManager {
    /**
     * Vanilla water's tint in a plain biome, opaque.
     */
    private static final int WATER_TINT = 0xFF3F76E4;

    private final List<ModelLoadingPlugin> plugins = new ArrayList<>();
    private final Map<Fluid, FluidModel.Unbaked> registeredFluidModels = new LinkedHashMap<>();
    private Map<ExtraModelKey<?>, Object> extraModels = Map.of();
    private FluidStateModelSet fluidStateModelSet = new FluidStateModelSet(Map.of());

    public void registerPlugin(ModelLoadingPlugin plugin) {
        plugins.add(plugin);
    }

    public void registerFluidModel(Fluid fluid, FluidModel.Unbaked model) {
        registeredFluidModels.put(fluid, model);
    }

    /**
     * This reload runs at once on the caller's thread, where Minecraft's resource reload runs in
     * stages off the main thread.
     */
    public void reload() {
        Map<ExtraModelKey<?>, Object> baked = new HashMap<>();
        for (ModelLoadingPlugin plugin : plugins) {
            plugin.initialize(new ModelLoadingPlugin.Context() {
                @Override
                public <T> void addModel(ExtraModelKey<T> key, SimpleUnbakedExtraModel<T> model) {
                    baked.put(key, model.bake());
                }
            });
        }
        extraModels = baked;

        Map<Fluid, FluidModel> fluids = new HashMap<>();
        // Water's tint is one fixed colour here, where Minecraft takes it from the biome.
        fluids.put(Fluids.WATER, new FluidModel.Unbaked(blockMaterial("water_still"), blockMaterial("water_flow"),
                blockMaterial("water_overlay"), state -> WATER_TINT).bake());
        fluids.put(Fluids.LAVA, new FluidModel.Unbaked(blockMaterial("lava_still"), blockMaterial("lava_flow"), null, null).bake());
        registeredFluidModels.forEach((fluid, model) -> fluids.put(fluid, model.bake()));
        fluidStateModelSet = new FluidStateModelSet(fluids);
    }

    private static Material blockMaterial(String name) {
        return new Material(Identifier.withDefaultNamespace("block/" + name), false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getModel(ExtraModelKey<T> key) {
        return (T) extraModels.get(key);
    }

    public FluidStateModelSet getFluidStateModelSet() {
        return fluidStateModelSet;
    }

    public BlockStateModel getBlockStateModel(BlockState state) {
        // Minecraft reads a block state's model from its blockstate file, where variants may be
        // picked by the random source; here the random source is unused.
        Identifier model = BuiltInRegistries.BLOCK.getKey(state.getBlock()).withPrefix("block/");
        return (random, parts) -> parts.add(new BlockModelPart(model, state));
    }
}
