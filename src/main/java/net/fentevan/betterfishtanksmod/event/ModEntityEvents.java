/*
 * Decides whether damage between aquatic mobs goes ahead: it is allowed when the server config
 * permits fish hunting, and otherwise blocked only when both sides are aquatic and the victim is
 * inside a fish tank block.
 */
package net.fentevan.betterfishtanksmod.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.level.block.state.BlockState;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;

public class ModEntityEvents {

    /**
     * Stops aquatic mobs hurting each other inside a fish tank unless fish hunting is allowed in
     * the config. Returns false to cancel the damage.
     */
    public static boolean onFishDamage(LivingEntity entity, DamageSource source) {
        if (ModConfig.Server.ALLOW_FISH_HUNTING) {
            return true;
        }

        // Null for damage with no causing entity, such as drowning; null fails every instanceof
        // below, so such damage is never blocked.
        Entity attacker = source.getEntity();

        boolean isVictimAquatic = entity instanceof WaterAnimal || entity instanceof Axolotl || entity instanceof Turtle;
        boolean isAttackerAquatic = attacker instanceof WaterAnimal || attacker instanceof Axolotl || attacker instanceof Turtle;

        if (isVictimAquatic && isAttackerAquatic) {
            BlockPos pos = entity.blockPosition();
            // Only the block at the victim's own position is checked, not the attacker's.
            BlockState state = entity.level().getBlockState(pos);
            
            if (state.is(ModBlocks.FISH_TANK_BLOCK)) {
                return false;
            }
        }
        return true;
    }
}
