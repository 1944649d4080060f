/*
 * Spawns a villager near a fish tank and ticks the level to check the tank-feeding behaviour. It
 * covers walking to a hungry tank, feeding one item per run with a wait between runs, and the food
 * value of kelp and of a flakes container. It also checks that the villager stays put when the
 * tank is full or it carries nothing the tank accepts.
 */
package net.fentevan.betterfishtanksmod.entity.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FeedFishTankGoalTest {
    /**
     * Places a tank through a player standing three blocks south of pos (z + 3.5) and returns its
     * block entity.
     */
    private static FishTankBlockEntity tank(ServerLevel level, BlockPos pos) {
        ModTestSupport.place(ModTestSupport.newPlayer(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 3.5), ModBlocks.FISH_TANK_BLOCK, pos);
        return (FishTankBlockEntity) level.getBlockEntity(pos);
    }

    private static Villager villager(ServerLevel level, ItemStack food) {
        // Spawned at (0.5, 64, 0.5) with the food in inventory slot 0, which the asserts read
        // back.
        Villager villager = EntityType.VILLAGER.create(level, EntitySpawnReason.NATURAL);
        villager.setPos(0.5, 64, 0.5);
        villager.getInventory().addItem(food);
        level.addFreshEntity(villager);
        return villager;
    }

    private static void tickUntil(ServerLevel level, BooleanSupplier done) {
        // Stops after 1000 ticks, so the assert then fails instead of looping forever.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) level.tick();
        assertTrue(done.getAsBoolean());
    }

    @Test
    void villagerWalksToAHungryTankAndFeedsItOncePerRun() {
        ServerLevel level = ModTestSupport.newLevel();
        BlockPos pos = new BlockPos(6, 64, 0);
        FishTankBlockEntity tank = tank(level, pos);
        Villager villager = villager(level, new ItemStack(Items.DRIED_KELP, 10));

        tickUntil(level, () -> tank.getFoodLevel() > 0);
        // One dried kelp adds 5 food and leaves 9 of the 10.
        assertEquals(5, tank.getFoodLevel());
        assertEquals(9, villager.getInventory().getItem(0).getCount());
        // A squared distance of at most 1 means the villager ended within one block of the point
        // above the tank centre.
        assertTrue(villager.distanceToSqr(6.5, 65, 0.5) <= 1.0);
        // The run ends after one feeding, and the goal waits at least 200 ticks before its next.
        ModTestSupport.tick(level, 150);
        assertEquals(5, tank.getFoodLevel());
        tickUntil(level, () -> tank.getFoodLevel() == 10);
        assertEquals(8, villager.getInventory().getItem(0).getCount());

        villager.getInventory().setItem(0, new ItemStack(ModItems.FOOD_FLAKES_CONTAINER));
        // One flakes container raises the food from 10 to 30, so it is worth 20, and nothing is
        // left in the inventory.
        tickUntil(level, () -> tank.getFoodLevel() == 30);
        assertTrue(villager.getInventory().isEmpty());
    }

    @Test
    void villagerStaysAwayFromAFullTankAndWithoutFood() {
        ServerLevel level = ModTestSupport.newLevel();
        FishTankBlockEntity full = tank(level, new BlockPos(4, 64, 0));
        full.addFood(full.getMaxFoodLevel());
        Villager fed = villager(level, new ItemStack(Items.DRIED_KELP));
        ModTestSupport.tick(level, 300);
        // The position is unchanged after 300 ticks, so the villager never set out toward the full
        // tank.
        assertEquals(new Vec3(0.5, 64, 0.5), fed.position());
        assertEquals(1, fed.getInventory().getItem(0).getCount());

        ServerLevel other = ModTestSupport.newLevel();
        FishTankBlockEntity hungry = tank(other, new BlockPos(4, 64, 0));
        Villager empty = villager(other, new ItemStack(Items.COD));
        // Cod is not accepted as tank food, so the villager stays where it is and the tank stays
        // at 0.
        ModTestSupport.tick(other, 300);
        assertEquals(new Vec3(0.5, 64, 0.5), empty.position());
        assertEquals(0, hungry.getFoodLevel());
    }
}
