package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * Stand-in for Minecraft's access to all registries: the built-in ones and the data-driven ones
 * a server loads.
 */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public RegistryAccess() {
        for (Registry<?> registry : BuiltInRegistries.all()) registries.put(registry.key(), registry);
    }

    /** Adds a data-driven registry, as a server does when it loads its data packs. */
    public void add(Registry<?> registry) {
        registries.put(registry.key(), registry);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> registry = (Registry<T>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.identifier());
        return registry;
    }
}
