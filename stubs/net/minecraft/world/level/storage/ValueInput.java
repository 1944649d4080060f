package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/**
 * Stand-in for Minecraft's read side of save data.
 */
public interface ValueInput {
    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    String getStringOr(String key, String fallback);

    boolean getBooleanOr(String key, boolean fallback);

    float getFloatOr(String key, float fallback);

    double getDoubleOr(String key, double fallback);

    Optional<String> getString(String key);

    Optional<CompoundTag> getCompound(String key);

    Optional<ValueInput> child(String key);

    Iterable<ValueInput> childrenListOrEmpty(String key);

    HolderLookup.Provider lookup();
}
