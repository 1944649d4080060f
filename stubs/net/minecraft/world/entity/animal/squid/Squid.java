package net.minecraft.world.entity.animal.squid;

import net.minecraft.world.entity.AgeableWaterCreature;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's squid.
 */
public class Squid extends AgeableWaterCreature {
    public Squid(EntityType<? extends Squid> type, Level level) {
        super(type, level);
    }
}
