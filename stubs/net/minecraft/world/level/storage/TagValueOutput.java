package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/**
 * Stand-in for Minecraft's save-data writer into a compound tag.
 */
public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * Reporter and lookup are ignored in this stub; Minecraft's writer keeps them for encoding and
     * for reporting failures.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider lookup) {
        return new TagValueOutput(new CompoundTag());
    }

    public CompoundTag buildResult() {
        return tag;
    }

    public void putString(String key, String value) { tag.putString(key, value); }

    public void putInt(String key, int value) { tag.putInt(key, value); }

    public void putLong(String key, long value) { tag.putLong(key, value); }

    public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }

    public void putFloat(String key, float value) { tag.putFloat(key, value); }

    public void putDouble(String key, double value) { tag.putDouble(key, value); }

    public void putCompound(String key, CompoundTag value) { tag.put(key, value.copy()); }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new TagValueOutput(child);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        List<CompoundTag> list = new ArrayList<>();
        tag.putList(key, list);
        return () -> {
            CompoundTag child = new CompoundTag();
            list.add(child);
            return new TagValueOutput(child);
        };
    }
}
