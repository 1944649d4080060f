package net.minecraft.client.renderer.item.properties.conditional;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

/**
 * Stand-in for Minecraft's conditional item model properties: their codecs by id, and the reading
 * of a {@code "condition"} model's {@code "property"} through them.
 */
public class ConditionalItemModelProperties {
    /**
     * Empty here; Minecraft registers the vanilla properties at bootstrap.
     */
    private static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends ConditionalItemModelProperty>> ID_MAPPER =
            new ExtraCodecs.LateBoundIdMapper<>();

    /**
     * Reads the property of a condition model: the codec registered under its {@code "property"}
     * id decodes the object. An unknown id fails, as a broken item model file does.
     */
    public static ConditionalItemModelProperty decode(JsonObject condition) {
        Identifier id = Identifier.parse(condition.get("property").getAsString());
        MapCodec<? extends ConditionalItemModelProperty> codec = ID_MAPPER.getValue(id);
        if (codec == null) throw new IllegalArgumentException("Unknown conditional item model property " + id);
        return codec.decode(condition);
    }
}
