package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/**
 * Stand-in for Minecraft's damage source: a kind and, for attacks, the attacker.
 */
public record DamageSource(String msgId, Entity attacker) {
    public Entity getEntity() {
        return attacker;
    }
}
