/*
 * Builds, on first use, one list of mob entity types without duplicates. It merges four
 * entity-type tags in a fixed order and lets other code append further types. The list is filled
 * only by the first getCatchableFish call made on the server side. Client-side calls never fill
 * it, and callers get a read-only view of the shared list.
 */
package net.fentevan.betterfishtanksmod.datagen.custom;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;

public class CatchableFishRegistry {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final List<EntityType<? extends Mob>> RANDOM_FISH_LIST = new ArrayList<>();
    /**
     * Once this is set, the tags are never read again, so the list is not rebuilt later.
     */
    private static boolean isInitialized = false;

    private static final TagKey<EntityType<?>> MINECRAFT_FISHES = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("minecraft", "fishes")
    );

    private static final TagKey<EntityType<?>> CATCHABLE_FISH_TAG = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("betterfishtanks", "catchable_fish")
    );

    private static final TagKey<EntityType<?>> C_FISH = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("c", "fish")
    );

    private static final TagKey<EntityType<?>> FORGE_FISH = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("forge", "fish")
    );

    private static void initialize(Level level) {
        if (isInitialized) return;
        // Because the list is cleared here, any types added through addDynamicallyDetectedFish
        // before the first server-side lookup are dropped.
        RANDOM_FISH_LIST.clear();

        addFishFromTag(MINECRAFT_FISHES);
        addFishFromTag(CATCHABLE_FISH_TAG);
        addFishFromTag(C_FISH);
        addFishFromTag(FORGE_FISH);

        isInitialized = true;
    }

    private static void addFishFromTag(TagKey<EntityType<?>> tagKey) {
        for (var holder : BuiltInRegistries.ENTITY_TYPE.getTagOrEmpty(tagKey)) {
            EntityType<?> type = holder.value();
            // Tag entries whose base class is not a Mob are skipped, and this check is what makes
            // the unchecked cast below hold.
            if (Mob.class.isAssignableFrom(type.getBaseClass())) {
                @SuppressWarnings("unchecked")
                EntityType<? extends Mob> mobType = (EntityType<? extends Mob>) type;
                // A type that appears in several tags keeps only the position of its first tag, in
                // the order listed in initialize.
                if (!RANDOM_FISH_LIST.contains(mobType)) {
                    RANDOM_FISH_LIST.add(mobType);
                    LOGGER.debug("Added fish from tag {}: {}", tagKey.location(), type.getDescriptionId());
                }
            }
        }
    }

    public static List<EntityType<? extends Mob>> getCatchableFish(Level level) {
        if (!isInitialized && !level.isClientSide()) {
            initialize(level);
        }
        // The result is a view, not a copy, so it reflects later additions while still rejecting
        // changes made through it.
        return Collections.unmodifiableList(RANDOM_FISH_LIST);
    }

    /**
     * Adds a type only if it is not already present, so repeated detections of the same type leave
     * the list unchanged.
     */
    public static void addDynamicallyDetectedFish(EntityType<? extends Mob> mobType) {
        if (!RANDOM_FISH_LIST.contains(mobType)) {
            RANDOM_FISH_LIST.add(mobType);
        }
    }


}
