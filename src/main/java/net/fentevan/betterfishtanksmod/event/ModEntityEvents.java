package net.fentevan.betterfishtanksmod.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.level.block.state.BlockState;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "betterfishtanks")
public class ModEntityEvents {

    /**
     * Using PlayLevelSoundEvent.AtPosition to catch the sound before it is played.
     */
    @SubscribeEvent
    public static void onPufferfishSoundAtPos(PlayLevelSoundEvent.AtPosition event) {
        if (ModConfig.Server.ALLOW_PUFFERFISH_PUFFING.get()) {
            return;
        }

        // Matched by substring of the sound's string form, so any sound whose text contains this
        // fragment is also silenced.
        if (event.getSound() != null && event.getSound().toString().contains("puffer_fish.blow")) {
            // The exact position is rounded down to the block that contains it before the block
            // check.
            BlockPos pos = BlockPos.containing(event.getPosition());
            if (event.getLevel().getBlockState(pos).is(ModBlocks.FISH_TANK_BLOCK.get())) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Handles entity-attached sounds (AtEntity)
     */
    @SubscribeEvent
    public static void onPufferfishSoundAtEntity(PlayLevelSoundEvent.AtEntity event) {
        if (ModConfig.Server.ALLOW_PUFFERFISH_PUFFING.get()) {
            return;
        }

        // Uses the entity's block position, so a pufferfish whose block is not the tank itself
        // keeps its sound.
        if (event.getSound() != null && event.getSound().toString().contains("puffer_fish.blow")) {
            if (event.getEntity().level().getBlockState(event.getEntity().blockPosition()).is(ModBlocks.FISH_TANK_BLOCK.get())) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Stops aquatic mobs hurting each other inside a fish tank unless fish hunting is allowed in
     * the config.
     */
    @SubscribeEvent
    public static void onFishDamage(LivingIncomingDamageEvent event) {
        if (ModConfig.Server.ALLOW_FISH_HUNTING.get()) {
            return;
        }

        LivingEntity entity = event.getEntity();
        // Null for damage without an entity source; instanceof is then false, so such damage is
        // never cancelled here.
        Entity attacker = event.getSource().getEntity();

        boolean isVictimAquatic = entity instanceof WaterAnimal || entity instanceof Axolotl || entity instanceof Turtle;
        boolean isAttackerAquatic = attacker instanceof WaterAnimal || attacker instanceof Axolotl || attacker instanceof Turtle;

        if (isVictimAquatic && isAttackerAquatic) {
            BlockPos pos = entity.blockPosition();
            BlockState state = entity.level().getBlockState(pos);
            
            // Only the victim's block is checked; the attacker may be outside the tank.
            if (state.is(ModBlocks.FISH_TANK_BLOCK.get())) {
                event.setCanceled(true);
            }
        }
    }
}
