package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/**
 * Stand-in for Minecraft's bootstrap: fills the built-in registries with the game's own entries
 * and binds the entity tags of the game and of the loaders' shared conventions.
 */
public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Object[] loaded = {Fluids.EMPTY, Blocks.AIR, Items.AIR, EntityType.COD, DataComponents.CUSTOM_DATA};
        EntityType<?>[] fish = {EntityType.COD, EntityType.SALMON, EntityType.TROPICAL_FISH, EntityType.PUFFERFISH};
        // Minecraft binds these tags from data packs on load, not at bootstrap.
        BuiltInRegistries.ENTITY_TYPE.bindTag(entityTag("minecraft", "fishes"), fish);
        BuiltInRegistries.ENTITY_TYPE.bindTag(entityTag("c", "fish"), fish);
        BuiltInRegistries.ENTITY_TYPE.bindTag(entityTag("forge", "fish"), fish);
    }

    private static TagKey<EntityType<?>> entityTag(String namespace, String path) {
        return TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(namespace, path));
    }
}
