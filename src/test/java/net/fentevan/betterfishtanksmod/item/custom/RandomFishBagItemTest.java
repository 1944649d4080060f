/*
 * Checks the random fish bag item against a server level and a player from ModTestSupport. The use
 * helper sets the sneak state, puts the stack in the main hand and calls the server game mode's
 * useItem. The mobs helper then lists every entity in the level except the player. One test covers
 * a plain use that changes nothing and a sneaking use that spawns one mob and empties the bag. The
 * other repeats sneaking uses to sample which kinds and variants the bag can produce.
 */
package net.fentevan.betterfishtanksmod.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.fish.TropicalFish;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RandomFishBagItemTest {
    /**
     * JUnit builds a new instance for each test method by default, so every test starts with a
     * fresh level and a player standing at (0.5, 64, 0.5).
     */
    private final ServerLevel level = ModTestSupport.newLevel();
    private final ServerPlayer player = ModTestSupport.newPlayer(level, 0.5, 64, 0.5);

    private InteractionResult use(ItemStack stack, boolean sneaking) {
        // The shift flag is what separates a pass from a spawn, so it has to be set before the
        // item is used.
        player.setShiftKeyDown(sneaking);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.gameMode.useItem(player, level, stack, InteractionHand.MAIN_HAND);
    }

    private List<Entity> mobs() {
        // Leaving out the player means the list holds only what the bag spawned, and an empty list
        // means nothing spawned.
        return level.getAllEntities().stream().filter(e -> e != player).toList();
    }

    @Test
    void plainUsePassesAndShiftUseSpawnsOneFishAndLeavesAnEmptyBag() {
        ItemStack randomBag = new ItemStack(ModItems.RANDOM_FISH_BAG);
        assertEquals(InteractionResult.PASS, use(randomBag, false));
        assertTrue(mobs().isEmpty());
        // The very same stack object stays in the hand, so a plain use neither replaces nor
        // consumes the bag.
        assertSame(randomBag, player.getItemInHand(InteractionHand.MAIN_HAND));

        // A yaw of -90 points the look vector along +x, so only x moves: 0.5 + 1.5 = 2.0, while y
        // stays at eye height 64 + 1.62 = 65.62.
        player.setYRot(-90);
        assertEquals(InteractionResult.SUCCESS, use(randomBag, true));
        assertEquals(1, mobs().size());
        // 1.5 blocks ahead of the eyes, facing east.
        assertTrue(mobs().get(0).position().distanceToSqr(new Vec3(2.0, 65.62, 0.5)) < 1e-9);
        ItemStack after = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The bag is turned into the ordinary fish bag item, and null fish data marks that bag as
        // holding nothing.
        assertSame(ModItems.FISH_BAG, after.getItem());
        assertNull(FishBagItem.getFishData(after));
        // The pool was filled when the server started, so no fallback warning.
        assertTrue(player.getSystemMessages().isEmpty());
    }

    @Test
    void spawnedMobsComeFromThePoolWithBabyTurtlesAndRandomVariants() {
        Set<EntityType<?>> pool = Set.of(EntityType.COD, EntityType.SALMON, EntityType.TROPICAL_FISH,
                EntityType.PUFFERFISH, EntityType.AXOLOTL, EntityType.TURTLE);
        Set<EntityType<?>> seen = new HashSet<>();
        Set<TropicalFish.Variant> fishVariants = new HashSet<>();
        Set<Axolotl.Variant> axolotlVariants = new HashSet<>();
        // Each bag draws at random: keep opening bags until every kind and several variants showed.
        for (int i = 0; i < 5000 && (seen.size() < pool.size() || fishVariants.size() < 3 || axolotlVariants.size() < 3); i++) {
            use(new ItemStack(ModItems.RANDOM_FISH_BAG), true);
            Entity mob = mobs().get(0);
            // Each mob is discarded right away so the next use finds only its own spawn at index
            // 0; the type and variant are still read from the discarded object.
            mob.discard();
            assertTrue(pool.contains(mob.getType()), mob.getType().toString());
            seen.add(mob.getType());
            if (mob instanceof Turtle turtle) assertTrue(turtle.isBaby());
            if (mob instanceof TropicalFish fish) fishVariants.add(fish.getVariant());
            if (mob instanceof Axolotl axolotl) axolotlVariants.add(axolotl.getVariant());
        }
        // Each mob was already checked against the pool, so equality here also proves that every
        // kind in the pool was drawn at least once.
        assertEquals(pool, seen);
        assertTrue(fishVariants.size() >= 3 && axolotlVariants.size() >= 3);
    }
}
