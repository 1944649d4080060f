/*
 * Holds tag keys for entity types and items, one under this mod's namespace and the rest under the
 * shared "forge" and "c" namespaces. Each key only names a tag; which entries it holds comes from
 * data files loaded by the game.
 */
package net.fentevan.betterfishtanksmod.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class ModTags {
    public static final TagKey<EntityType<?>> CATCHABLE_FISH =
            TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("betterfishtanks", "catchable_fish"));

    /**
     * Same entity-type registry as CATCHABLE_FISH but the "forge" namespace, so fish tagged there
     * are reachable too.
     */
    public static final TagKey<EntityType<?>> CATCHABLE_FORGE_FISH =
            TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("forge", "fish"));

    public static final TagKey<EntityType<?>> COMPATIBLE_FISH =
            TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("c", "fish"));

    public static final TagKey<Item> SHRIMP_FORGE =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("forge", "shrimp"));
    public static final TagKey<Item> COOKED_SHRIMP_FORGE =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("forge", "cooked_shrimp"));
}
