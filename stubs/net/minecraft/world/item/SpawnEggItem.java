package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;

/**
 * Stand-in for Minecraft's spawn egg, findable by the entity type it spawns.
 */
public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new HashMap<>();

    public SpawnEggItem(EntityType<?> type, Item.Properties properties) {
        super(properties);
        BY_ID.put(type, this);
    }

    public static Optional<Holder<Item>> byId(EntityType<?> type) {
        return Optional.ofNullable(BY_ID.get(type)).map(Item::builtInRegistryHolder);
    }
}
