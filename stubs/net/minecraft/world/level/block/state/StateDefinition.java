package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Stand-in for Minecraft's state definition: every combination of a block's property values, one
 * shared state object each.
 */
public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final List<BlockState> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> byValues = new HashMap<>();

    private StateDefinition(Block owner, List<Property<?>> properties) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> partial : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> combined = new LinkedHashMap<>(partial);
                    combined.put(property, value);
                    next.add(combined);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            BlockState state = new BlockState(owner, values, this);
            states.add(state);
            byValues.put(values, state);
        }
    }

    BlockState lookup(Map<Property<?>, Comparable<?>> values) {
        return byValues.get(values);
    }

    public BlockState any() {
        return states.get(0);
    }

    public List<BlockState> getPossibleStates() {
        return states;
    }

    /**
     * Properties keep the order they were added in. Minecraft orders them by name.
     */
    public List<Property<?>> getProperties() {
        return properties;
    }

    public static class Builder<O, S> {
        private final Block owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(Block owner) {
            this.owner = owner;
        }

        /**
         * Duplicates and single-valued properties are accepted here. Minecraft's builder throws
         * IllegalArgumentException for a duplicate name or a property with one or fewer values.
         */
        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> p : added) properties.add(p);
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(owner, properties);
        }
    }
}
