package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/**
 * Stand-in for Minecraft's save-data reader over a compound tag.
 */
public class TagValueInput implements ValueInput {
    private final HolderLookup.Provider lookup;
    private final CompoundTag tag;

    private TagValueInput(HolderLookup.Provider lookup, CompoundTag tag) {
        this.lookup = lookup;
        this.tag = tag;
    }

    /**
     * The reporter is ignored in this stub; Minecraft's reader reports decode problems through it.
     */
    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider lookup, CompoundTag tag) {
        return new TagValueInput(lookup, tag);
    }

    public int getIntOr(String key, int fallback) { return tag.getInt(key).orElse(fallback); }

    public long getLongOr(String key, long fallback) { return tag.getLong(key).orElse(fallback); }

    public String getStringOr(String key, String fallback) { return tag.getString(key).orElse(fallback); }

    public boolean getBooleanOr(String key, boolean fallback) { return tag.getBoolean(key).orElse(fallback); }

    public float getFloatOr(String key, float fallback) { return tag.getDouble(key).map(Double::floatValue).orElse(fallback); }

    public double getDoubleOr(String key, double fallback) { return tag.getDouble(key).orElse(fallback); }

    public Optional<String> getString(String key) { return tag.getString(key); }

    public Optional<CompoundTag> getCompound(String key) { return tag.getCompound(key).map(CompoundTag::copy); }

    @Override
    public Optional<ValueInput> child(String key) {
        return tag.getCompound(key).map(child -> new TagValueInput(lookup, child));
    }

    @Override
    public Iterable<ValueInput> childrenListOrEmpty(String key) {
        List<ValueInput> children = new ArrayList<>();
        for (CompoundTag child : tag.getList(key).orElse(List.of())) children.add(new TagValueInput(lookup, child));
        return children;
    }

    @Override
    public HolderLookup.Provider lookup() {
        return lookup;
    }
}
