package net.minecraft.world.entity;

/**
 * Stand-in for Minecraft's reasons an entity comes into a level.
 */
public enum EntitySpawnReason {
    NATURAL, SPAWNER, COMMAND, LOAD, BUCKET, SPAWN_ITEM_USE, BREEDING
}
