/*
 * Checks that the aquarist profession is tied to the aquarist table and to its trade data. It
 * starts the test server and places a table through a test player. It then checks the registered
 * point of interest against that placed state and every state of the block, and checks that the
 * profession is registered under betterfishtanks:aquarist. Last, it resolves the profession's
 * trade sets for levels 1 to 4 in the server's registries and finds a JSON file for each trade
 * they list.
 */
package net.fentevan.betterfishtanksmod.villager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.trading.TradeSet;

import org.junit.jupiter.api.Test;

class ModVillagersTest {
    @Test
    void aquaristJobSiteIsThePlacedTableAndItsTradeLevelsResolve() {
        MinecraftServer server = ModTestSupport.start();
        ServerLevel level = ModTestSupport.newLevel();
        BlockPos pos = new BlockPos(0, 1, 0);
        // The table is placed by a player standing beside the target position, so the state read
        // back at pos is whatever that placement produced.
        ModTestSupport.place(ModTestSupport.newPlayer(level, 0.5, 1, 2.5), ModBlocks.AQUARIST_TABLE, pos);

        Holder<PoiType> poi = BuiltInRegistries.POINT_OF_INTEREST_TYPE.getOrThrow(ModVillagers.AQUARIST_POI_KEY);
        assertTrue(poi.value().is(level.getBlockState(pos)));
        // Comparing as sets means the point of interest must claim every state of the table's
        // block and no other state.
        assertEquals(Set.copyOf(ModBlocks.AQUARIST_TABLE.getStateDefinition().getPossibleStates()), poi.value().matchingStates());

        VillagerProfession aquarist = BuiltInRegistries.VILLAGER_PROFESSION.getValue(Identifier.fromNamespaceAndPath("betterfishtanks", "aquarist"));
        assertSame(ModVillagers.AQUARIST, aquarist);
        assertTrue(aquarist.acquirableJobSite().test(poi));
        assertTrue(aquarist.heldJobSite().test(poi));

        Registry<TradeSet> tradeSets = server.registryAccess().lookupOrThrow(Registries.TRADE_SET);
        // Only levels 1 to 4 carry trade sets; level 5 is checked after the loop to have none.
        for (int tier = 1; tier <= 4; tier++) {
            ResourceKey<TradeSet> key = aquarist.tradeSetsByLevel().get(tier);
            // key.registry() names the registry the key belongs to, so a key made for another
            // registry fails here.
            assertEquals(Registries.TRADE_SET.identifier(), key.registry());
            TradeSet set = tradeSets.getValue(key.identifier());
            assertNotNull(set, key.toString());
            // A set's amount may not exceed the trades it lists: amount 2 over 3 listed trades
            // passes, 4 over 3 fails.
            assertTrue(set.amount() <= set.trades().size());
            for (Identifier trade : set.trades()) {
                // A trade id such as betterfishtanks:x maps to
                // data/betterfishtanks/villager_trade/x.json, which must be on the test classpath;
                // the path doubles as the failure message.
                String file = "data/" + trade.getNamespace() + "/villager_trade/" + trade.getPath() + ".json";
                assertNotNull(getClass().getClassLoader().getResource(file), file);
            }
        }
        assertNull(aquarist.tradeSetsByLevel().get(5));
    }
}
