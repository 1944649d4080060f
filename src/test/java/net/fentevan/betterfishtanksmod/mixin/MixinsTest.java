/*
 * Checks behaviour that the mixins add to game classes: pufferfish puffing inside a fish tank, and
 * recipe loading that drops other mods' tank recipes. Each part is driven by ModConfig.Server
 * fields, which the tests set directly and reset after every test. The pufferfish test places a
 * tank, ticks the level with one fish inside the tank and one outside, and reads the puff state
 * and last sound. The recipe test feeds sets of bare recipe ids through RecipeManager.apply and
 * reads back the ids it kept.
 */
package net.fentevan.betterfishtanksmod.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.fish.Pufferfish;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mixins as the build applies them to the game's classes. */
class MixinsTest {
    @AfterEach
    void reset() {
        ModTestSupport.resetConfig();
    }

    private static Pufferfish pufferfish(ServerLevel level, double x, double y, double z) {
        // The fish is created with the bucket spawn reason, then positioned and added to the
        // level.
        Pufferfish fish = EntityType.PUFFERFISH.create(level, EntitySpawnReason.BUCKET);
        fish.setPos(x, y, z);
        level.addFreshEntity(fish);
        return fish;
    }

    @Test
    void pufferfishInATankPuffsOnlyWhenAllowed() {
        ServerLevel level = ModTestSupport.newLevel();
        BlockPos tank = new BlockPos(0, 64, 0);
        // A player at (2.0, 64, 0.5) places the tank at (0, 64, 0), so the fish at (0.5, 64.1,
        // 0.5) is inside it and the one at x 3.5 is outside.
        ModTestSupport.place(ModTestSupport.newPlayer(level, 2.0, 64, 0.5), ModBlocks.FISH_TANK_BLOCK, tank);
        Pufferfish inTank = pufferfish(level, 0.5, 64.1, 0.5);
        Pufferfish outside = pufferfish(level, 3.5, 64.1, 0.5);
        ModConfig.Server.ALLOW_PUFFERFISH_PUFFING = false;
        ModTestSupport.tick(level, 5);
        // With puffing disallowed, the fish in the tank stays at state 0 and plays no sound, while
        // the fish outside still puffs to state 1 within the five ticks.
        assertEquals(0, inTank.getPuffState());
        assertNull(inTank.getLastSound());
        assertEquals(1, outside.getPuffState());

        ModConfig.Server.ALLOW_PUFFERFISH_PUFFING = true;
        // One tick after the setting is turned on is enough for the fish in the tank to puff and
        // play the blow-up sound.
        ModTestSupport.tick(level, 1);
        assertEquals(1, inTank.getPuffState());
        assertEquals(SoundEvents.PUFFER_FISH_BLOW_UP, inTank.getLastSound());
    }

    private static List<String> load(RecipeManager manager, String... ids) {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (String id : ids) {
            // Only the ids matter here, so each one gets an empty anonymous recipe.
            recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.parse(id)), new Recipe<Object>() {}));
        }
        manager.apply(RecipeMap.create(recipes));
        // The ids the manager kept after applying the map are returned as strings.
        return manager.getRecipes().stream().map(holder -> holder.id().identifier().toString()).toList();
    }

    @Test
    void recipeLoadDropsOtherModsTankRecipesOnly() {
        ModTestSupport.start();
        RecipeManager manager = new RecipeManager();
        // The ids are a mix: one each in the minecraft and betterfishtanks namespaces, and four
        // othermod ids.
        String[] ids = {"minecraft:fish_tank_glass", "betterfishtanks:fish_tank", "othermod:glass_aquarium",
                "othermod:big_fishtank", "othermod:fish_bowl_lid", "othermod:tank_cart"};
        // With the default settings, three othermod recipes are dropped, while othermod:tank_cart
        // and both non-othermod ids are kept.
        assertEquals(List.of("minecraft:fish_tank_glass", "betterfishtanks:fish_tank", "othermod:tank_cart"), load(manager, ids));

        // The blank keyword drops nothing, and upper-case CART still drops only
        // othermod:tank_cart.
        ModConfig.Server.OTHER_MOD_TANK_KEYWORDS = List.of("", "CART");
        assertEquals(List.of(ids).subList(0, 5), load(manager, ids));
        // An empty keyword list keeps every recipe.
        ModConfig.Server.OTHER_MOD_TANK_KEYWORDS = List.of();
        assertEquals(List.of(ids), load(manager, ids));
        ModConfig.Server.OTHER_MOD_TANK_KEYWORDS = List.of("tank");
        // With removal switched off, every recipe is kept even though "tank" is a keyword.
        ModConfig.Server.REMOVE_OTHER_MOD_TANKS = false;
        assertEquals(List.of(ids), load(manager, ids));
    }
}
