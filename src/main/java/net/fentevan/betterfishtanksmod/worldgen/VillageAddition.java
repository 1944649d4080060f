/*
 * Adds a custom plains house to the vanilla plains village houses template pool each time a server
 * starts, so villages generated afterwards can include it. register() hooks addBuildingToVillage
 * onto the server-starting event. That method looks up the pool in the server's registries, builds
 * a rigid single-piece element for the house, and writes it into the pool's two private template
 * lists through reflection. A missing pool, a missing field or any exception is logged rather than
 * thrown.
 */
package net.fentevan.betterfishtanksmod.worldgen;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.fentevan.betterfishtanksmod.BetterFishtanksMod;

public class VillageAddition {

    private static final Identifier CUSTOM_HOUSE = Identifier.fromNamespaceAndPath("betterfishtanks",
            "village/plains/aquarist_house_plains");
    /**
     * The house goes into the flattened list as this many copies and into the raw list with this
     * number as its weight, so a value of 2 makes it as likely to be picked as any other weight-2
     * element.
     */
    private static final int WEIGHT = 2;

    public static void addBuildingToVillage(MinecraftServer server) {
        RegistryAccess registryAccess = server.registryAccess();
        Registry<StructureTemplatePool> templatePoolRegistry = registryAccess.lookupOrThrow(Registries.TEMPLATE_POOL);
        Identifier poolLocation = Identifier.fromNamespaceAndPath("minecraft", "village/plains/houses");
        // getValue returns null rather than throwing when the pool is absent, and the next check
        // handles that case.
        StructureTemplatePool pool = templatePoolRegistry.getValue(poolLocation);

        if (pool == null) {
            BetterFishtanksMod.LOGGER.warn("Could not find vanilla plains village houses pool to inject custom structure '{}'.", CUSTOM_HOUSE);
            return;
        }

        try {
            // The element uses the minecraft:empty processor list, so its blocks are placed as
            // saved; getOrThrow throws if that list is absent, which the catch below logs.
            StructurePoolElement customElement = SinglePoolElement.single(CUSTOM_HOUSE.toString(),
                            registryAccess.lookupOrThrow(Registries.PROCESSOR_LIST)
                                    .getOrThrow(ResourceKey.create(Registries.PROCESSOR_LIST,
                                            Identifier.fromNamespaceAndPath("minecraft", "empty"))))
                    .apply(StructureTemplatePool.Projection.RIGID);

            // Reflection to access template list (raw Pairs) and templates in StructureTemplatePool
            // The fields are located by their type, not by name
            Field rawTemplatesField = null;
            Field templatesField = null;
            // Fields are matched by exact declared type, so a field typed as a subtype of List is
            // skipped; if several fields share a type, the last one scanned wins.
            for (Field f : StructureTemplatePool.class.getDeclaredFields()) {
                if (f.getType() == List.class) {
                    rawTemplatesField = f;
                } else if (f.getType() == ObjectArrayList.class) {
                    templatesField = f;
                }
            }

            if (rawTemplatesField == null || templatesField == null) {
                BetterFishtanksMod.LOGGER.error("Could not find StructureTemplatePool fields! Injection failed.");
                return;
            }

            rawTemplatesField.setAccessible(true);
            templatesField.setAccessible(true);

            // Add to fast templates list (ObjectArrayList)
            ObjectArrayList<StructurePoolElement> templates = (ObjectArrayList<StructurePoolElement>) templatesField.get(pool);
            // The flattened list holds one entry per unit of weight, so with WEIGHT at 2 the
            // element is appended twice.
            for (int i = 0; i < WEIGHT; i++) {
                templates.add(customElement);
            }

            // Add to raw templates list (List<Pair<StructurePoolElement, Integer>>)
            List<Pair<StructurePoolElement, Integer>> rawTemplates =
                    new ArrayList<>((List<Pair<StructurePoolElement, Integer>>) rawTemplatesField.get(pool));
            rawTemplates.add(Pair.of(customElement, WEIGHT));

            rawTemplatesField.set(pool, ImmutableList.copyOf(rawTemplates));

            BetterFishtanksMod.LOGGER.info("Successfully injected custom plains house '{}' into village pool.", CUSTOM_HOUSE);

        } catch (Exception e) {
            BetterFishtanksMod.LOGGER.error("Failed to inject custom plains house '{}' into village pool '{}'!", CUSTOM_HOUSE, poolLocation, e);
        }
    }

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTING.register(VillageAddition::addBuildingToVillage);
    }

}
