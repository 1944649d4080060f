/*
 * Removes recipes and finds items from other mods whose identifier path contains a configured
 * keyword. filter rebuilds the recipe map without matches, isOtherModTankItem checks one item, and
 * collectOtherModTankStacks scans the whole item registry. All three share matchesId, which skips
 * the minecraft and betterfishtanks namespaces and compares case-insensitively by substring.
 */
package net.fentevan.betterfishtanksmod.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.fentevan.betterfishtanksmod.BetterFishtanksMod;
import net.fentevan.betterfishtanksmod.config.ModConfig;

/**
 * Removes fishtank/aquarium recipes of other mods, based on configurable keywords
 * matched against recipe and item IDs.
 */
public class OtherModTankRecipeRemover {

    public static boolean isEnabled() {
        // An empty keyword list counts as disabled, since nothing could match.
        return ModConfig.Server.REMOVE_OTHER_MOD_TANKS && !ModConfig.Server.OTHER_MOD_TANK_KEYWORDS.isEmpty();
    }

    public static RecipeMap filter(RecipeMap recipes) {
        if (!isEnabled()) {
            return recipes;
        }
        List<String> keywords = ModConfig.Server.OTHER_MOD_TANK_KEYWORDS;
        List<RecipeHolder<?>> kept = new ArrayList<>(recipes.values().size());
        int removed = 0;
        for (RecipeHolder<?> holder : recipes.values()) {
            // Only the recipe's own identifier is tested, not its result item.
            if (matchesId(holder.id().identifier(), keywords)) {
                BetterFishtanksMod.LOGGER.debug("Deactivated other-mod fishtank recipe: {}", holder.id().identifier());
                removed++;
                continue;
            }
            kept.add(holder);
        }
        // When nothing matched, the original map instance is returned instead of rebuilding it.
        if (removed == 0) {
            return recipes;
        }
        BetterFishtanksMod.LOGGER.info("Better Fishtanks deactivated {} fishtank/aquarium recipe(s) from other mods (disable via removeOtherModFishtanks config)",
                removed);
        return RecipeMap.create(kept);
    }

    public static boolean isOtherModTankItem(Item item) {
        if (item == null) {
            return false;
        }
        // Tests keywords regardless of the REMOVE_OTHER_MOD_TANKS flag; an empty keyword list
        // still yields false.
        return matchesId(BuiltInRegistries.ITEM.getKey(item), ModConfig.Server.OTHER_MOD_TANK_KEYWORDS);
    }

    public static List<ItemStack> collectOtherModTankStacks() {
        List<ItemStack> result = new ArrayList<>();
        if (!isEnabled()) {
            return result;
        }
        List<String> keywords = ModConfig.Server.OTHER_MOD_TANK_KEYWORDS;
        for (Item item : BuiltInRegistries.ITEM) {
            if (matchesId(BuiltInRegistries.ITEM.getKey(item), keywords)) {
                // One stack of count one per matching registered item.
                result.add(new ItemStack(item));
            }
        }
        return result;
    }

    // Vanilla and this mod's own IDs never match.
    private static boolean matchesId(Identifier id, List<String> keywords) {
        if (id == null) {
            return false;
        }
        String namespace = id.getNamespace();
        if (namespace.equals("minecraft") || namespace.equals("betterfishtanks")) {
            return false;
        }
        String path = id.getPath().toLowerCase(Locale.ROOT);
        for (String keyword : keywords) {
            // Null or blank keywords are skipped, so an empty entry cannot match every path.
            // Example: keyword "Tank" matches othermod:glass_fishtank.
            if (keyword != null && !keyword.isBlank() && path.contains(keyword.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
