/*
 * Generates villager trade data for an aquarist profession. run builds each trade as JSON, writes
 * it to its own file, and collects its namespaced id into a per-level list, then writes one trade
 * set per level naming those ids. Every write is a future added to one shared list, and run
 * returns a future that completes only when all of them finish, so the data generator waits for
 * every file. createTrade only builds JSON, while registerTrade and saveTradeSet do the writing.
 */
package net.fentevan.betterfishtanksmod.datagen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.item.ModItems;

public class ModVillagerTradeProvider implements DataProvider {
    /**
     * Resolves ids to files under data/betterfishtanks/villager_trade; the set provider below does
     * the same under trade_set.
     */
    private final PackOutput.PathProvider tradePathProvider;
    private final PackOutput.PathProvider tradeSetPathProvider;

    public ModVillagerTradeProvider(PackOutput output) {
        this.tradePathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "villager_trade");
        this.tradeSetPathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "trade_set");
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> futures = new ArrayList<>();

        List<String> level1Trades = new ArrayList<>();
        // Example: this entry wants 10 dried kelp and gives 1 emerald, usable 16 times for 2 xp,
        // written to villager_trade/aquarist_buy_dried_kelp.json and listed as
        // betterfishtanks:aquarist_buy_dried_kelp.
        level1Trades.add(registerTrade(futures, cache, "aquarist_buy_dried_kelp", createTrade(Items.DRIED_KELP, 10, Items.EMERALD, 1, 16, 2, 0.05f)));
        level1Trades.add(registerTrade(futures, cache, "aquarist_buy_kelp", createTrade(Items.KELP, 10, Items.EMERALD, 1, 16, 2, 0.05f)));
        level1Trades.add(registerTrade(futures, cache, "aquarist_sell_food_container", createTrade(Items.EMERALD, 1, ModItems.FOOD_CONTAINER, 1, 12, 1, 0.05f)));
        level1Trades.add(registerTrade(futures, cache, "aquarist_sell_fish_bag", createTrade(Items.EMERALD, 2, ModItems.FISH_BAG, 1, 8, 1, 0.05f)));
        // Saved to trade_set/aquarist/level_1.json with amount 2; the set is written only after
        // its list is filled, because saveTradeSet copies the ids into JSON at call time.
        futures.add(saveTradeSet(cache, "aquarist/level_1", level1Trades, 2));

        List<String> level2Trades = new ArrayList<>();
        level2Trades.add(registerTrade(futures, cache, "aquarist_sell_seagrass", createTrade(Items.EMERALD, 1, Items.SEAGRASS, 4, 12, 5, 0.05f)));
        level2Trades.add(registerTrade(futures, cache, "aquarist_sell_tube_coral", createTrade(Items.EMERALD, 2, Items.TUBE_CORAL, 1, 8, 5, 0.05f)));
        level2Trades.add(registerTrade(futures, cache, "aquarist_sell_driedkelp_container", createTrade(Items.EMERALD, 2, ModItems.FOOD_DRIEDKELP_CONTAINER, 1, 12, 3, 0.05f)));
        futures.add(saveTradeSet(cache, "aquarist/level_2", level2Trades, 2));

        List<String> level3Trades = new ArrayList<>();
        // Needs a name distinct from the level 1 fish bag trade because each name becomes a file
        // path, and reusing one would send two writes to the same file.
        level3Trades.add(registerTrade(futures, cache, "aquarist_sell_fish_bag_l3", createTrade(Items.EMERALD, 5, ModItems.FISH_BAG, 1, 12, 10, 0.05f)));
        level3Trades.add(registerTrade(futures, cache, "aquarist_sell_deco_cave_amethyst", createTrade(Items.EMERALD, 5, ModItems.DECO_STRUCTURE_CAVE_STONE_AMETHYST, 1, 6, 10, 0.05f)));
        futures.add(saveTradeSet(cache, "aquarist/level_3", level3Trades, 2));

        List<String> level4Trades = new ArrayList<>();
        level4Trades.add(registerTrade(futures, cache, "aquarist_buy_common_egg", createTrade(ModItems.COMMON_FISH_EGG, 1, Items.EMERALD, 1, 16, 15, 0.05f)));
        level4Trades.add(registerTrade(futures, cache, "aquarist_sell_random_fish_bag", createTrade(Items.EMERALD, 15, ModItems.RANDOM_FISH_BAG, 1, 1, 20, 0.05f)));
        level4Trades.add(registerTrade(futures, cache, "aquarist_sell_fish_tank", createTrade(Items.EMERALD, 15, ModBlocks.FISH_TANK_BLOCK, 1, 1, 30, 0.05f)));
        
        futures.add(saveTradeSet(cache, "aquarist/level_4", level4Trades, 2));
        
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
    }

    /**
     * Writes the trade file and returns its id; the returned string has to match the file's
     * identifier, so both are built from the same namespace and tradeName.
     */
    private String registerTrade(List<CompletableFuture<?>> futures, CachedOutput cache, String tradeName, JsonObject tradeJson) {
        Path path = tradePathProvider.json(Identifier.fromNamespaceAndPath("betterfishtanks", tradeName));
        futures.add(DataProvider.saveStable(cache, tradeJson, path));
        return "betterfishtanks:" + tradeName;
    }

    private CompletableFuture<?> saveTradeSet(CachedOutput cache, String setName, List<String> tradeIds, int amount) {
        JsonObject obj = new JsonObject();
        obj.addProperty("amount", amount);
        JsonArray tradesArray = new JsonArray();
        for (String id : tradeIds) {
            tradesArray.add(id);
        }
        obj.add("trades", tradesArray);
        // Every set built here gets allow_duplicates false and amount 2.
        obj.addProperty("allow_duplicates", false);

        Path path = tradeSetPathProvider.json(Identifier.fromNamespaceAndPath("betterfishtanks", setName));
        return DataProvider.saveStable(cache, obj, path);
    }

    /**
     * Item ids come from the item registry, so each ItemLike must already be registered when
     * datagen runs; a block such as FISH_TANK_BLOCK is turned into its item by asItem. The
     * priceMult argument is written under the reputation_discount key.
     */
    private JsonObject createTrade(ItemLike cost, int costCount, ItemLike result, int resultCount, int maxUses, int xp, float priceMult) {
        JsonObject obj = new JsonObject();
        JsonObject wantsObj = new JsonObject();
        wantsObj.addProperty("id", BuiltInRegistries.ITEM.getKey(cost.asItem()).toString());
        wantsObj.addProperty("count", costCount);
        obj.add("wants", wantsObj);
        
        JsonObject givesObj = new JsonObject();
        givesObj.addProperty("id", BuiltInRegistries.ITEM.getKey(result.asItem()).toString());
        givesObj.addProperty("count", resultCount);
        obj.add("gives", givesObj);
        
        obj.addProperty("max_uses", maxUses);
        obj.addProperty("xp", xp);
        obj.addProperty("reputation_discount", priceMult);
        return obj;
    }

    @Override
    public String getName() {
        return "Villager Trades: betterfishtanks";
    }
}
