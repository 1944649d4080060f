package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Stand-in for Minecraft's registry: values by id in registration order, with tags bound by the
 * stand-in game's data.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new HashMap<>();
    private final Map<TagKey<T>, List<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key, id), value);
    }

    /**
     * Only a repeated id is refused here. Minecraft's registry also throws on a value registered
     * twice or on a registry already frozen. In this stub a repeated value under a new id replaces
     * its earlier holder in byValue.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        if (registry.byId.containsKey(key.identifier())) {
            throw new IllegalStateException("Duplicate registration of " + key.identifier() + " in " + registry.key.identifier());
        }
        Holder.Reference<V> holder = new Holder.Reference<>(registry, key, value);
        registry.byId.put(key.identifier(), holder);
        registry.byValue.put(value, holder);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValue(id));
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> holder = byId.get(key.identifier());
        if (holder == null) throw new IllegalStateException("Missing key in " + this.key.identifier() + ": " + key.identifier());
        return holder;
    }

    /**
     * Minecraft's registry wraps an unregistered value in a direct holder; this stub throws
     * instead.
     */
    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) throw new IllegalStateException("Unregistered value in " + key.identifier() + ": " + value);
        return holder;
    }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        List<Holder<T>> holders = new ArrayList<>();
        for (T value : tags.getOrDefault(tag, List.of())) holders.add(wrapAsHolder(value));
        return holders;
    }

    /** The stand-in's data loading: adds values to a tag. */
    @SafeVarargs
    public final void bindTag(TagKey<T> tag, T... values) {
        List<T> members = tags.computeIfAbsent(tag, t -> new ArrayList<>());
        for (T value : values) if (!members.contains(value)) members.add(value);
    }

    boolean isInTag(T value, TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of()).contains(value);
    }

    public Stream<T> stream() {
        return byId.values().stream().map(Holder.Reference::value);
    }

    public int size() {
        return byId.size();
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }
}
