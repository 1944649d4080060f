package net.fentevan.betterfishtanksmod.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.fentevan.mint_lib.fish.FishData;

/**
 * Manages loot tables for fish classes, combining dynamically generated loot
 * with hardcoded MintLib loot tables.
 * 
 * Combines:
 * 1. Dynamically generated fish class loot (from all mods, based on FishGroup)
 * 2. MintLib fish class loot (hardcoded tables)
 */
public class FishClassLootManager {
    
    // Map for dynamically generated fish class loot: Fish class → List of Items (fish only, no loot items)
    private static final Map<String, List<Item>> DYNAMIC_FISH_LOOT_TABLES = new ConcurrentHashMap<>();
    
    // Prevent multiple generations
    private static final AtomicBoolean generated = new AtomicBoolean(false);
    
    /**
     * Generates loot tables for all fish classes based on FishGroup classifications.
     */
    public static void generateLoot() {
        // compareAndSet lets only the first caller build the tables. The flag is set before
        // building, so a call made during the build returns at once and may see partial tables;
        // nothing resets the flag, so later registry changes are not picked up.
        if (!generated.compareAndSet(false, true)) {
            return; // Already generated
        }
        
        DYNAMIC_FISH_LOOT_TABLES.clear();
        
        // Iterate through all entity types to find fish
        for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
            // Only water-ambient and water-creature entities count as fish.
            if (entityType.getCategory() == MobCategory.WATER_AMBIENT ||
                entityType.getCategory() == MobCategory.WATER_CREATURE) {
                
                // Get the item that represents this entity
                Identifier entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
                // An item qualifies only if it has exactly the same id as the entity, e.g. an
                // entity and item both named "mymod:guppy". Entities with no matching item resolve
                // to AIR, which is skipped.
                Item fishItem = BuiltInRegistries.ITEM.getValue(entityId);
                
                if (fishItem != null && fishItem != Items.AIR) {
                    // Get the FishGroup for this fish
                    FishData.FishGroup group = FishData.getFishGroup(fishItem);
                    
                    // Map FishGroup to fish class string
                    String fishClass = mapGroupToClass(group);
                    
                    // Groups with no class mapping are dropped. Lists are plain ArrayLists inside
                    // a concurrent map, so they are only written during the single guarded build.
                    if (fishClass != null && !fishClass.isEmpty()) {
                        // Add fish item to the list for this class
                        DYNAMIC_FISH_LOOT_TABLES.computeIfAbsent(fishClass, k -> new ArrayList<>()).add(fishItem);
                    }
                }
            }
        }
    }
    
    /**
     * Maps FishGroup to fish class string.
     * 
     * @param group The FishGroup
     * @return The fish class string, or null if unknown
     */
    private static String mapGroupToClass(FishData.FishGroup group) {
        // A null group would make the switch throw, so it is checked first.
        if (group == null) return null;
        
        return switch (group) {
            case TINY_FISH -> "common";
            case SMALL_FISH -> "uncommon";
            case MEDIUM_FISH -> "rare";
            case LARGE_FISH -> "epic";
            case VERY_LARGE_FISH -> "exotic";
            case GIANT_FISH -> "legendary";
            default -> null;
        };
    }
    
    /**
     * Maps fish class string to FishGroup for MintLib loot lookup.
     * 
     * @param fishClass The fish class string
     * @return The FishGroup, or null if unknown
     */
    private static FishData.FishGroup mapClassToGroup(String fishClass) {
        // Switching on a null string throws NullPointerException, so callers must pass a non-null
        // class.
        return switch (fishClass) {
            case "common" -> FishData.FishGroup.TINY_FISH;
            case "uncommon" -> FishData.FishGroup.SMALL_FISH;
            case "rare" -> FishData.FishGroup.MEDIUM_FISH;
            case "epic" -> FishData.FishGroup.LARGE_FISH;
            case "exotic" -> FishData.FishGroup.VERY_LARGE_FISH;
            case "legendary" -> FishData.FishGroup.GIANT_FISH;
            default -> null;
        };
    }
    
    /**
     * Generates MintLib loot pool for a fish group.
     * 
     * @param group The FishGroup
     * @return List of ItemStacks that can be found as loot
     */
    private static List<ItemStack> getMintLibLootPool(FishData.FishGroup group) {
        // Counts are rolled on each call; nextInt(n) + 1 gives 1..n, e.g. nextInt(3) + 1 yields 1,
        // 2 or 3. Entries without a count are always 1.
        List<ItemStack> possibleDrops = new ArrayList<>();
        if (group == null) return possibleDrops;
        
        Random random = ThreadLocalRandom.current();
        
        switch (group) {
            case TINY_FISH:
                possibleDrops.addAll(Arrays.asList(
                    new ItemStack(Items.BONE_MEAL, random.nextInt(2) + 1),
                    new ItemStack(Items.STRING, random.nextInt(2) + 1)
                ));
                break;
            case SMALL_FISH:
                possibleDrops.addAll(Arrays.asList(
                    new ItemStack(Items.COD, random.nextInt(2) + 1),
                    new ItemStack(Items.SALMON, random.nextInt(2) + 1),
                    new ItemStack(Items.BONE_MEAL, random.nextInt(3) + 1)
                ));
                break;
            case MEDIUM_FISH:
                possibleDrops.addAll(Arrays.asList(
                    new ItemStack(Items.COOKED_COD, random.nextInt(2) + 1),
                    new ItemStack(Items.COOKED_SALMON, random.nextInt(2) + 1),
                    new ItemStack(Items.NAUTILUS_SHELL),
                    new ItemStack(Items.PRISMARINE_SHARD, random.nextInt(2) + 1)
                ));
                break;
            case LARGE_FISH:
                possibleDrops.addAll(Arrays.asList(
                    new ItemStack(Items.COOKED_COD, random.nextInt(3) + 1),
                    new ItemStack(Items.COOKED_SALMON, random.nextInt(3) + 1),
                    new ItemStack(Items.NAUTILUS_SHELL, random.nextInt(2) + 1),
                    new ItemStack(Items.PRISMARINE_CRYSTALS, random.nextInt(2) + 1)
                ));
                break;
            case VERY_LARGE_FISH:
                possibleDrops.addAll(Arrays.asList(
                    new ItemStack(Items.NAUTILUS_SHELL, random.nextInt(3) + 1),
                    new ItemStack(Items.PRISMARINE_CRYSTALS, random.nextInt(3) + 1),
                    new ItemStack(Items.HEART_OF_THE_SEA),
                    new ItemStack(Items.DIAMOND)
                ));
                break;
            case GIANT_FISH:
                possibleDrops.addAll(Arrays.asList(
                    new ItemStack(Items.HEART_OF_THE_SEA, random.nextInt(2) + 1),
                    new ItemStack(Items.DIAMOND, random.nextInt(2) + 1),
                    new ItemStack(Items.EMERALD, random.nextInt(2) + 1),
                    new ItemStack(Items.ENCHANTED_GOLDEN_APPLE)
                ));
                break;
        }
        return possibleDrops;
    }
    
    /**
     * Gets the combined loot pool for a fish class.
     * Combines both MintLib loot and dynamically generated fish loot.
     * 
     * @param fishClass The fish class ("common", "uncommon", etc.)
     * @return List of ItemStacks that can be found as loot
     */
    public static List<ItemStack> getCombinedLootForClass(String fishClass, RegistryAccess registryAccess) {
        // Dynamic fish come first, each as a single item, followed by the MintLib drops. An
        // unknown class returns an empty list.
        List<ItemStack> combinedPool = new ArrayList<>();
        
        // Add dynamically generated fish loot (convert Items to ItemStacks)
        List<Item> dynamicFishItems = DYNAMIC_FISH_LOOT_TABLES.get(fishClass);
        if (dynamicFishItems != null) {
            dynamicFishItems.forEach(item -> combinedPool.add(new ItemStack(item)));
        }
        
        // Add MintLib loot
        FishData.FishGroup group = mapClassToGroup(fishClass);
        if (group != null) {
            combinedPool.addAll(getMintLibLootPool(group));
        }
        
        return combinedPool;
    }
    
    /**
     * Gets a random loot item for a fish class, combining all sources.
     * 
     * @param fishClass The fish class ("common", "uncommon", etc.)
     * @return Random ItemStack from the combined loot pool
     */
    public static ItemStack getRandomLootForClass(String fishClass) {
        List<ItemStack> combinedPool = getCombinedLootForClass(fishClass, Minecraft.getInstance().level.registryAccess());
        if (combinedPool.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Every entry has equal weight no matter its stack size or source, so classes with many
        // dynamic fish mostly return fish.
        return combinedPool.get(ThreadLocalRandom.current().nextInt(combinedPool.size()));
    }
    
    /**
     * Gets the dynamic fish loot tables (read-only).
     * 
     * @return Unmodifiable map of Fish Class → List of Items
     */
    public static Map<String, List<Item>> getDynamicFishLootTables() {
        // Only the map is read-only; the lists inside it are still the live, mutable ones.
        return Collections.unmodifiableMap(DYNAMIC_FISH_LOOT_TABLES);
    }
    
}
