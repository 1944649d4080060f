/*
 * Keeps one shared list of mob entity types used as a random fish pool. init fills it once: first
 * six built-in vanilla types, then every entry of the minecraft:fishes, forge:fish and c:fish
 * entity type tags from the server's registry. Duplicates are skipped, so the order in which types
 * are first seen is kept. getFishPool hands out a read-only view and gives an empty list before
 * init has run. The three public methods synchronize on the class, so they do not interleave.
 */
package net.fentevan.betterfishtanksmod.datagen.custom;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.slf4j.Logger;

public class RandomFishPool {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final List<EntityType<? extends Mob>> RANDOM_FISH_POOL = new ArrayList<>();

    /**
     * Set only at the end of init and never cleared here, so later init calls return at once and
     * the pool is not rebuilt.
     */
    private static boolean isInitialized = false;

    // Fish tags of the vanilla, Forge and common tag conventions in the entity_type registry
    private static final TagKey<EntityType<?>> MINECRAFT_FISHES = TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("minecraft", "fishes"));
    private static final TagKey<EntityType<?>> FORGE_FISH = TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("forge", "fish"));
    private static final TagKey<EntityType<?>> C_FISH = TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("c", "fish"));

    public static synchronized void init(MinecraftServer server) {
        if (isInitialized) return;

        // Clearing drops any types added through addFishToPool before the first init.
        RANDOM_FISH_POOL.clear();

        // Add default Minecraft fish
        addFishToPool(EntityType.COD);
        addFishToPool(EntityType.SALMON);
        addFishToPool(EntityType.TROPICAL_FISH);
        addFishToPool(EntityType.PUFFERFISH);
        addFishToPool(EntityType.AXOLOTL);
        addFishToPool(EntityType.TURTLE);

        // Add fish from tags
        Registry<EntityType<?>> registry = server.registryAccess().lookupOrThrow(Registries.ENTITY_TYPE);

        addFromTag(registry, MINECRAFT_FISHES);
        addFromTag(registry, FORGE_FISH);
        addFromTag(registry, C_FISH);

        isInitialized = true;
    }

    // Adds all entities from one tag to the pool
    private static void addFromTag(Registry<EntityType<?>> registry, TagKey<EntityType<?>> tagKey) {
        // A tag with no entries yields no holders, so a missing tag convention adds nothing.
        registry.getTagOrEmpty(tagKey).forEach(holder -> {
            addFishToPool(holder.value());
        });
    }

    public static synchronized List<EntityType<? extends Mob>> getFishPool() {
        if (!isInitialized) {
            LOGGER.error("FATAL: getFishPool() was called before RandomFishPool was initialized!");
            return Collections.emptyList();
        }
        // The view reflects the live list, so types added later through addFishToPool show up in
        // it.
        return Collections.unmodifiableList(RANDOM_FISH_POOL);
    }

    public static synchronized void addFishToPool(EntityType<?> type) {
        if (type == null) {
            return;
        }

        try {
            // Treat the generic EntityType<?> as a mob type.
            EntityType<? extends Mob> mobType = (EntityType<? extends Mob>) type;

            // Add it to the pool if not already present.
            if (!RANDOM_FISH_POOL.contains(mobType)) {
                // contains is a linear equality scan, so a default type that a tag also lists is
                // kept once, at its first position.
                RANDOM_FISH_POOL.add(mobType);
                LOGGER.debug("Added {} to RandomFishPool.", type.getDescriptionId());
            }
        } catch (ClassCastException e) {
            LOGGER.warn("Attempted to add non-mob entity type to fish pool: {}", type.getDescriptionId());
        }
    }

}
