package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.function.Function;

import net.minecraft.client.renderer.block.dispatch.BlockModelPart;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Fabric's extra model read from one model file and baked into the given kind.
 */
public final class SimpleUnbakedExtraModel<T> {
    private final Identifier model;
    private final Function<Identifier, T> baker;

    private SimpleUnbakedExtraModel(Identifier model, Function<Identifier, T> baker) {
        this.model = model;
        this.baker = baker;
    }

    /**
     * A block state model made of the one model file; it draws one part named by the file.
     */
    public static SimpleUnbakedExtraModel<BlockStateModel> blockStateModel(Identifier model) {
        return new SimpleUnbakedExtraModel<>(model, id -> (random, parts) -> parts.add(new BlockModelPart(id, null)));
    }

    public T bake() {
        return baker.apply(model);
    }
}
