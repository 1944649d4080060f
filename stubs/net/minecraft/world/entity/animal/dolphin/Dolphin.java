package net.minecraft.world.entity.animal.dolphin;

import net.minecraft.world.entity.AgeableWaterCreature;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's dolphin.
 */
public class Dolphin extends AgeableWaterCreature {
    public Dolphin(EntityType<? extends Dolphin> type, Level level) {
        super(type, level);
    }
}
