package net.fentevan.mint_lib.fish;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Stand-in for the maker's fish library, written from its two callers: one table of fish items
 * by id and the size group of each.
 */
public class FishData {
    private static final Map<String, FishGroup> FISH_GROUPS = new LinkedHashMap<>();

    static {
        FISH_GROUPS.put("minecraft:tropical_fish", FishGroup.TINY_FISH);
        FISH_GROUPS.put("minecraft:cod", FishGroup.SMALL_FISH);
        FISH_GROUPS.put("minecraft:pufferfish", FishGroup.SMALL_FISH);
        FISH_GROUPS.put("minecraft:salmon", FishGroup.MEDIUM_FISH);
    }

    public enum FishGroup {
        TINY_FISH, SMALL_FISH, MEDIUM_FISH, LARGE_FISH, VERY_LARGE_FISH, GIANT_FISH
    }

    public static Map<String, FishGroup> getFishGroupMap() {
        return FISH_GROUPS;
    }

    public static FishGroup getFishGroup(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        return id == null ? null : FISH_GROUPS.get(id.toString());
    }
}
