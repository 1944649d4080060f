/*
 * Checks the mod's event hooks through ordinary game calls. A joining player loses
 * invulnerability. Using any bucket on a living mob clears that mob's invulnerability without
 * taking over the interaction. Mobs in a tank are shielded from the attacks of aquatic mobs unless
 * fish hunting is turned on.
 */
package net.fentevan.betterfishtanksmod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModEventsTest {
    @AfterEach
    void reset() {
        ModTestSupport.resetConfig();
    }

    /**
     * Creates, positions and adds an entity of any type; it is used for living mobs and for an
     * item entity alike.
     */
    private static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level, EntitySpawnReason.NATURAL);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void joiningClearsAPlayersInvulnerability() {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = new ServerPlayer(level.getServer(), level);
        player.setInvulnerable(true);
        // placeNewPlayer runs the join path, where invulnerability set before joining must be
        // cleared.
        level.getServer().getPlayerList().placeNewPlayer(player);
        assertFalse(player.isInvulnerable());
    }

    @Test
    void anyBucketOnALivingMobClearsItsInvulnerability() {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = ModTestSupport.newPlayer(level, 0, 64, 0);
        Entity cod = spawn(level, EntityType.COD, 1, 64, 0);
        Entity pig = spawn(level, EntityType.PIG, 2, 64, 0);
        Entity item = spawn(level, EntityType.ITEM, 1, 64, 1);
        for (Entity entity : new Entity[] {cod, pig, item}) entity.setInvulnerable(true);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DRIED_KELP));
        // A non-bucket item gives PASS and leaves the flag set.
        assertEquals(InteractionResult.PASS, player.interactOn(cod, InteractionHand.MAIN_HAND));
        assertTrue(cod.isInvulnerable());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
        // A bucket still yields PASS, so the interaction goes on as usual, but the invulnerable
        // flag is now off.
        assertEquals(InteractionResult.PASS, player.interactOn(cod, InteractionHand.MAIN_HAND));
        assertFalse(cod.isInvulnerable());
        player.interactOn(item, InteractionHand.MAIN_HAND);
        // An item entity is not a living mob, so its flag stays set.
        assertTrue(item.isInvulnerable());
        // A lava bucket in the off hand counts too, and the target need not be a fish.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.LAVA_BUCKET));
        player.interactOn(pig, InteractionHand.OFF_HAND);
        assertFalse(pig.isInvulnerable());
    }

    @Test
    void aquaticMobsDoNotHurtEachOtherInATankUnlessHuntingIsAllowed() {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = ModTestSupport.newPlayer(level, 0.5, 64, 3.5);
        BlockPos tank = new BlockPos(0, 64, 0);
        ModTestSupport.place(player, ModBlocks.FISH_TANK_BLOCK, tank);
        // The cod sits just above the floor at the tank centre; the salmon, four blocks east, is
        // outside any tank and is the control.
        LivingEntity cod = spawn(level, EntityType.COD, 0.5, 64.1, 0.5);
        LivingEntity free = spawn(level, EntityType.SALMON, 4.5, 64, 0.5);
        DamageSource axolotlBite = level.damageSources().mobAttack(spawn(level, EntityType.AXOLOTL, 2.5, 64, 0.5));
        DamageSource turtleBite = level.damageSources().mobAttack(spawn(level, EntityType.TURTLE, 2.5, 64, 2.5));
        ModConfig.Server.ALLOW_FISH_HUNTING = false;

        assertFalse(cod.hurt(axolotlBite, 1));
        assertFalse(cod.hurt(turtleBite, 1));
        assertEquals(cod.getMaxHealth(), cod.getHealth());
        assertTrue(free.hurt(axolotlBite, 1));
        // Attacks by a player, or with no attacker at all, still land on the fish in the tank;
        // only the aquatic bites above were blocked.
        assertTrue(cod.hurt(level.damageSources().mobAttack(player), 1));
        assertTrue(cod.hurt(level.damageSources().generic(), 1));

        ModConfig.Server.ALLOW_FISH_HUNTING = true;
        assertTrue(cod.hurt(axolotlBite, 1));
        // Three hits of 1 have landed on the cod by now (player, generic, then the axolotl), so
        // its health is the maximum minus 3.
        assertEquals(cod.getMaxHealth() - 3, cod.getHealth());
    }
}
