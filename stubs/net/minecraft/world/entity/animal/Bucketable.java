package net.minecraft.world.entity.animal;

/**
 * Stand-in for Minecraft's interface of mobs that can be caught in a bucket.
 */
public interface Bucketable {
}
