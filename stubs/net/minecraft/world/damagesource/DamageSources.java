package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for Minecraft's factory of damage sources (those in use).
 */
public class DamageSources {
    public DamageSource starve() {
        return new DamageSource("starve", null);
    }

    public DamageSource generic() {
        return new DamageSource("generic", null);
    }

    public DamageSource mobAttack(LivingEntity attacker) {
        return new DamageSource("mob", attacker);
    }
}
