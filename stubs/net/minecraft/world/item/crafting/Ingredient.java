package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Stand-in for Minecraft's recipe ingredient: the items that fit.
 */
public final class Ingredient {
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.asItem());
        // Empty or air-holding lists are kept; Minecraft's ingredient throws on both.
        return new Ingredient(List.copyOf(list));
    }

    public List<Item> items() {
        return items;
    }

    public boolean test(ItemStack stack) {
        return items.contains(stack.getItem());
    }
}
