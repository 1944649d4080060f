/*
 * Decides whether entity types count as catchable fish, and writes a rarity map for water-related
 * types to a JSON resource. A static block gathers name keywords from bucket items in the item
 * registry. generateFishClassifications filters the entity registry and calls classify for each
 * match. isCatchable applies the config lists, special cases and a keyword fallback in a fixed
 * order, where the first rule that matches decides the result.
 */
package net.fentevan.betterfishtanksmod.datagen.custom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.zombie.Drowned;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.mint_lib.fish.FishData;

public class FishClassifier {
    /**
     * Shared across calls and never cleared, so each run overwrites matching ids and keeps every
     * earlier entry. Because it is a HashMap, the key order in the written JSON is not fixed.
     */
    private static final Map<String, String> fishClassifications = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, resolved against the process's working directory.
     */
    private static final String OUTPUT_PATH = "src/main/resources/data/betterfishtanks/fish_classifications.json";

    // Define keywords that indicate a mob can be bucketed, derived from common naming for bucketable entities.
    private static final Set<String> BUCKET_MOB_KEYWORDS = new HashSet<>();

    static {
        // Populate BUCKET_MOB_KEYWORDS statically when the class is loaded,
        // based on typical naming conventions for bucket items.
        try {
            String bucketOfPrefix = "bucket_of_";
            String bucketSuffix = "_bucket";

            for (var item : BuiltInRegistries.ITEM) {
                Identifier itemKey = BuiltInRegistries.ITEM.getKey(item);
                if (itemKey == null) continue;

                String itemPath = itemKey.getPath();
                String entityName = null;

                // For example, "tropical_fish_bucket" yields "tropical fish" and "bucket_of_x"
                // yields "x". Any "*_bucket" item counts, so "water_bucket" adds "water" as well.
                // A plain "bucket" does not end with "_bucket" and is skipped.
                if (itemPath.startsWith(bucketOfPrefix)) {
                    entityName = itemPath.substring(bucketOfPrefix.length());
                } else if (itemPath.endsWith(bucketSuffix)) {
                    entityName = itemPath.substring(0, itemPath.length() - bucketSuffix.length());
                }

                if (entityName != null) {
                    // Store the name with underscores replaced by spaces
                    BUCKET_MOB_KEYWORDS.add(entityName.replace('_', ' '));
                }
            }
        } catch (Exception e) {
            // If registry iteration fails, the set is left with whatever was added before the
            // failure, and class loading still completes.
            System.err.println("FishClassifier static init failed: " + e.getMessage());
        }
    }

    public static void generateFishClassifications() {
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            Class<?> baseClass = type.getBaseClass();

            // Filter for bucketable or water-based mobs including Frogs and Turtles
            if (!Bucketable.class.isAssignableFrom(baseClass)
                    && !WaterAnimal.class.isAssignableFrom(baseClass)
                    && !Frog.class.isAssignableFrom(baseClass)
                    && !Turtle.class.isAssignableFrom(baseClass)) {
                continue;
            }

            // The id is in full "namespace:path" form, for example "minecraft:cod", and becomes
            // the JSON key.
            String id = Objects.requireNonNull(BuiltInRegistries.ENTITY_TYPE.getKey(type)).toString();

            String rarity = classify(type);
            fishClassifications.put(id, rarity);
        }

        // FileWriter truncates the file first. On an IOException the stack trace is printed and
        // the map keeps its entries in memory.
        try (FileWriter writer = new FileWriter(OUTPUT_PATH)) {
            GSON.toJson(fishClassifications, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isCatchable(EntityType<?> type, Level level) {
        // Builds a throwaway instance just to run the entity checks. If create returns null, the
        // public overload returns false.
        Entity entity = type.create(level, EntitySpawnReason.COMMAND);
        return isCatchable(entity);
    }

    public static boolean isCatchable(Entity entity) {
        if (entity == null) return false;
        // id keeps the namespace and is used for exact matches. path and name are lowercased for
        // case-insensitive substring matches.
        String id = Objects.requireNonNull(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())).toString();
        String path = Objects.requireNonNull(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())).getPath().toLowerCase();
        String name = entity.getDisplayName().getString().toLowerCase();

        // --- Check Blacklist by Name (Highest Priority) ---
        List<? extends String> blacklist = ModConfig.Server.BLACKLISTED_ENTITIES_BY_NAME;
        if (blacklist != null) {
            for (String b : blacklist) {
                // Blacklist entries match as substrings, so an entry "fish" also rejects
                // "pufferfish" and "tropical_fish". This check runs before every inclusion rule.
                if (path.contains(b.toLowerCase()) || name.contains(b.toLowerCase())) return false;
            }
        }

        // --- Check Custom Inclusion by ID or Tag ---
        List<? extends String> tags = ModConfig.Server.CUSTOM_CATCHABLE_ENTITIES_BY_TAG;
        if (tags != null) {
            for (String entry : tags) {
                // "#minecraft:fishes" is tested as a tag, while "minecraft:cod" must equal the
                // full id. An entry that is not a valid identifier makes parse throw out of this
                // method.
                if (entry.startsWith("#")) {
                    // This is a tag
                    TagKey<EntityType<?>> tag = TagKey.create(Registries.ENTITY_TYPE, Identifier.parse(entry.substring(1)));
                    if (entity.getType().builtInRegistryHolder().is(tag)) return true;
                } else {
                    // This is a specific ID
                    if (id.equals(entry)) return true;
                }
            }
        }

        // --- Check Custom Inclusion by Name ---
        List<? extends String> customByName = ModConfig.Server.CUSTOM_CATCHABLE_ENTITIES_BY_NAME;
        if (customByName != null) {
            for (String s : customByName) {
                if (path.contains(s.toLowerCase()) || name.contains(s.toLowerCase())) return true;
            }
        }

        // --- Check whether the entity is inside a fish tank (used for turtles) ---
        BlockState stateAtEntity = entity.level().getBlockState(entity.blockPosition());
        boolean isInFishTank = stateAtEntity.is(ModBlocks.FISH_TANK_BLOCK);
        

        // --- Config-Controlled Exceptions ---
        if (entity instanceof Drowned && ModConfig.Server.ALLOW_DROWNED_CAPTURE) return true;
        if (entity instanceof Guardian && ModConfig.Server.ALLOW_GUARDIAN_CAPTURE) return true;
        // Whale or dolphin names are accepted only when the flag is on. With the flag off, whales
        // are rejected below, but dolphins carry on to the later rules.
        if ((path.contains("whale") || name.contains("whale") || name.contains("dolphin") || path.contains("dolphin")) && ModConfig.Server.ALLOW_WHALE_CAPTURE) return true;

        // Hostile mobs are never catchable
        if (entity instanceof Monster) return false;

        // --- Whales are not catchable unless allowed above ---
        if (path.contains("whale") || name.contains("whale")) return false;

        // --- Nautilus ---
        if (path.contains("nautilus") || name.contains("nautilus")) return true;

        // --- Turtles: only babies, unless already in a fish tank ---
        if (entity instanceof Turtle turtle) {
            // An adult turtle is accepted only while the block at its position is a fish tank
            // block. A baby turtle is accepted anywhere.
            return turtle.isBaby() || isInFishTank;
        }

        // --- Main Logic ---
        if (entity instanceof Bucketable || entity instanceof WaterAnimal || entity instanceof Frog) {
            return true;
        }

        // --- Keyword Fallback ---
        return isFishByKeywords(path, name);
    }

    /**
     * Both inputs arrive already lowercased. Only the path has its underscores replaced, so
     * "tropical_fish" becomes "tropical fish" to match the spaced bucket keywords.
     */
    private static boolean isFishByKeywords(String pathName, String entityDisplayName) {
        String spacedPath = pathName.replace('_', ' ');
        if (spacedPath.contains("fish")) return true;
        if (entityDisplayName.contains("fish")) return true;

        // Check if the mob keyword matches any known bucketable entity type
        for (String mobKeyword : BUCKET_MOB_KEYWORDS) {
            if (spacedPath.contains(mobKeyword)
                    || entityDisplayName.contains(mobKeyword)) {
                return true;
            }
        }

        // Keys from the shared fish group map are parsed as identifiers and matched by their
        // spaced path. Keys that fail to parse are skipped so they do not abort the search.
        for (String fishItemMapKey : FishData.getFishGroupMap().keySet()) {
            try {
                Identifier fishId = Identifier.parse(fishItemMapKey);
                String fishPath = fishId.getPath();
                String fishPathSpaced = fishPath.replace('_', ' ');

                if (entityDisplayName.contains(fishPathSpaced)
                        || spacedPath.contains(fishPathSpaced)) {
                    return true;
                }
            } catch (RuntimeException e) {
                // Ignore invalid identifier strings from data
            }
        }
        return false;
    }

    /**
     * Known vanilla types are matched directly first. Any other type is checked against its spawn
     * egg, and anything left over defaults to "common".
     */
    private static String classify(EntityType<?> type) {
        if (type == EntityType.AXOLOTL ||
                type == EntityType.TADPOLE) {
            return "rare";
        }

        if (type == EntityType.GLOW_SQUID ||
                type == EntityType.TURTLE) {
            return "uncommon";
        }

        if (type == EntityType.FROG) {
            return "common";
        }

        ItemStack egg = getSpawnEgg(type);
        if (egg.is(Items.AXOLOTL_SPAWN_EGG) ||
                egg.is(Items.TADPOLE_SPAWN_EGG)) {
            return "rare";
        }
        if (egg.is(Items.GLOW_SQUID_SPAWN_EGG) ||
                egg.is(Items.TURTLE_SPAWN_EGG)) {
            return "uncommon";
        }
        if (egg.is(Items.FROG_SPAWN_EGG)) {
            return "common";
        }

        return "common";
    }

    /**
     * Looks up the egg item registered for the type. When there is none, it returns an empty
     * stack, which fails every egg check in classify and so leads to "common".
     */
    private static ItemStack getSpawnEgg(EntityType<?> type) {
        return SpawnEggItem.byId(type)
                .map(Holder::value)
                .filter(item -> item instanceof SpawnEggItem)
                .map(ItemStack::new)
                .orElse(ItemStack.EMPTY);
    }
}
