package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

/**
 * Stand-in for Minecraft's write side of save data.
 */
public interface ValueOutput {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putCompound(String key, CompoundTag tag);

    ValueOutput child(String key);

    ValueOutputList childrenList(String key);

    /**
     * Lacks the discardLast and isEmpty of Minecraft's list.
     */
    interface ValueOutputList {
        ValueOutput addChild();
    }
}
