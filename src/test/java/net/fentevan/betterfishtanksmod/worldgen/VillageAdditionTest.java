/*
 * Checks that starting the server adds the plains aquarist house to the plains houses pool,
 * reading the pool both as a shuffled draw list and as raw weighted entries.
 */
package net.fentevan.betterfishtanksmod.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

import org.junit.jupiter.api.Test;

class VillageAdditionTest {
    private static boolean isAquaristHouse(StructurePoolElement element) {
        // Matches by the element's string form containing the template id, so any element type
        // that prints its location counts.
        return element.toString().contains("betterfishtanks:village/plains/aquarist_house_plains");
    }

    @Test
    void serverStartAddsTheAquaristHouseToPlainsHousesWithWeightTwo() {
        StructureTemplatePool pool = ModTestSupport.start().registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL)
                .getValue(Identifier.withDefaultNamespace("village/plains/houses"));

        // Each element appears once per unit of weight, so weight 2 gives two copies; the fixed
        // seed keeps the order repeatable.
        List<StructurePoolElement> draws = pool.getShuffledTemplates(RandomSource.create(7L));
        assertEquals(2, draws.stream().filter(VillageAdditionTest::isAquaristHouse).count());
        // The weights sum to 8: the house's 2 plus 6 from the other three entries.
        assertEquals(8, draws.size());

        List<Pair<StructurePoolElement, Integer>> raw = pool.getRawTemplates();
        assertEquals(4, raw.size());
        // Index 3 shows the house was appended after the pool's existing entries.
        Pair<StructurePoolElement, Integer> house = raw.get(3);
        assertTrue(isAquaristHouse(house.getFirst()));
        assertEquals(2, house.getSecond());
        // RIGID keeps the house's own shape instead of following the terrain.
        assertEquals(StructureTemplatePool.Projection.RIGID, house.getFirst().getProjection());
    }
}
