package net.minecraft.world.entity.animal.dolphin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import net.minecraft.world.entity.animal.fish.WaterAnimal;
/**
 * Stand-in for Minecraft's dolphin.
 */
public class Dolphin extends WaterAnimal {
    public Dolphin(EntityType<? extends Dolphin> type, Level level) {
        super(type, level);
    }
}
