package net.minecraft.world.level;

/**
 * Stand-in for Minecraft's access to scheduled block ticks, handed to shape updates.
 */
public interface ScheduledTickAccess {
}
