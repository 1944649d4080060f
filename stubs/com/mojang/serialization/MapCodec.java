package com.mojang.serialization;

import com.google.gson.JsonObject;

/**
 * Stand-in for Mojang's map codec, decoding only: turns the fields of a JSON object into a value.
 */
public abstract class MapCodec<A> {
    public abstract A decode(JsonObject input);

    /**
     * A codec with no fields of its own: every input decodes to the given value.
     */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject input) {
                return value;
            }
        };
    }
}
