/*
 * Adds a custom aquarist house to the vanilla plains village house pool each time a server is
 * about to start, before world generation draws from the pool. The pool is looked up from the
 * server registry, a rigid single-template element is built, and that element is appended to the
 * pool's private element list through reflection, once per unit of weight. A missing pool throws,
 * while a missing or unwritable element list is only logged.
 */
package net.fentevan.betterfishtanksmod.event;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.fentevan.betterfishtanksmod.BetterFishtanksMod;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@EventBusSubscriber(modid = "betterfishtanks")
public class VillageStructureModifier {

    private static final ResourceKey<StructureTemplatePool> PLAINS_VILLAGE_HOUSES = ResourceKey.create(Registries.TEMPLATE_POOL, 
            Identifier.parse("minecraft:village/plains/houses"));

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        MinecraftServer server = event.getServer();
        
        addBuildingToPool(server, PLAINS_VILLAGE_HOUSES, "betterfishtanks:village/plains/aquarist_house_plains", 2);
    }

    private static void addBuildingToPool(MinecraftServer server, ResourceKey<StructureTemplatePool> poolKey, String nbtLocation, int weight) {
        // This lookup sits outside the try below, so a missing registry or missing plains house
        // pool key throws out of the event handler instead of being logged.
        Holder.Reference<StructureTemplatePool> poolHolder = server.registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL).get(poolKey)
                .orElseThrow(() -> new IllegalStateException("Missing pool: " + poolKey.identifier()));
        
        StructureTemplatePool pool = poolHolder.value();
        // The empty processor list applies no block processing when the template is placed; RIGID
        // projection keeps the piece at its own heights rather than following terrain.
        SinglePoolElement singlePoolElement = SinglePoolElement.single(nbtLocation, Holder.direct(new StructureProcessorList(List.of()))).apply(StructureTemplatePool.Projection.RIGID);

        try {
            // The pool's element list is private, so locate it by its type
            Field templatesField = null;
            for (Field f : StructureTemplatePool.class.getDeclaredFields()) {
                // The match is on the exact declared type, so a field declared as List or as a
                // subclass is not picked.
                if (f.getType() == ObjectArrayList.class) {
                    templatesField = f;
                    break;
                }
            }

            if (templatesField == null) {
                BetterFishtanksMod.LOGGER.error("Could not find 'templates' field in StructureTemplatePool for pool {}. Injection failed.", poolKey.identifier());
                return;
            }

            templatesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<StructurePoolElement> templates = (List<StructurePoolElement>) templatesField.get(pool);
            
            // Each copy in the list counts as one unit of weight
            for (int i = 0; i < weight; i++) {
                // With weight 2, the same element instance is added twice.
                templates.add(singlePoolElement);
            }
            
        } catch (Exception e) {
            BetterFishtanksMod.LOGGER.error("Could not add structure {} to pool {}", nbtLocation, poolKey.identifier(), e);
        }
    }
}
