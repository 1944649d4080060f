package net.fentevan.betterfishtanksmod.datagen.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

/**
 * Checks the order, dedup and caching of the catchable list, and that a client level gets nothing
 * until a server level has filled it.
 */
class CatchableFishRegistryTest {
    @Test
    void tagMembersAreListedOnceAndOnlyOnTheServer() {
        ModTestSupport.start();
        TagKey<EntityType<?>> catchable = TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("betterfishtanks", "catchable_fish"));
        // The mod's own tag comes from data; an item entity in it is not a mob and is skipped.
        BuiltInRegistries.ENTITY_TYPE.bindTag(catchable, EntityType.AXOLOTL, EntityType.ITEM, EntityType.COD);

        // A client level never fills the list.
        assertTrue(CatchableFishRegistry.getCatchableFish(Minecraft.getInstance().level).isEmpty());

        // The order is not the tag's. Axolotl, bound first, comes last, and cod is listed once
        // although it is also bound to the tag.
        List<EntityType<?>> expected = List.of(EntityType.COD, EntityType.SALMON, EntityType.TROPICAL_FISH,
                EntityType.PUFFERFISH, EntityType.AXOLOTL);
        assertEquals(expected, CatchableFishRegistry.getCatchableFish(ModTestSupport.newLevel()));

        // The tags are read once: members bound later are not picked up.
        BuiltInRegistries.ENTITY_TYPE.bindTag(catchable, EntityType.TURTLE);
        assertEquals(expected, CatchableFishRegistry.getCatchableFish(ModTestSupport.newLevel()));
        // Once a server level has filled the list, the client level gets the same list.
        assertEquals(expected, CatchableFishRegistry.getCatchableFish(Minecraft.getInstance().level));
    }
}
