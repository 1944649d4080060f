package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's extra codecs (the id mapper filled after start-up only).
 */
public class ExtraCodecs {
    /**
     * Ids to values, open for additions while the game runs.
     */
    public static class LateBoundIdMapper<I, V> {
        private final Map<I, V> values = new HashMap<>();

        public void put(I id, V value) {
            // Duplicate values are allowed here.
            values.put(id, value);
        }

        public V getValue(I id) {
            return values.get(id);
        }
    }
}
