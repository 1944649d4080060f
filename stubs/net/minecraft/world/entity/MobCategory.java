package net.minecraft.world.entity;

/**
 * Stand-in for Minecraft's spawn categories of mobs.
 */
public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}
