package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Stand-in for Minecraft's item stack: an item, a count, damage and data components.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack split = copyWithCount(taken);
        shrink(taken);
        return split;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.damage = damage;
        components.forEach((type, value) -> copy.components.put(type, value));
        return copy;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        // Clamped only at zero; the game also caps damage at the item's maximum damage.
        this.damage = Math.max(0, damage);
    }

    public boolean isFoil() {
        return getItem().isFoil(this);
    }

    public Component getHoverName() {
        // Ignores any custom name; the game shows a custom name component before the item's own
        // name.
        return getItem().getName(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        // Sees only values set on this stack; the game also returns the item's default components,
        // such as its maximum stack size.
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        if (value == null) components.remove(type);
        else components.put(type, value);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.damage == b.damage && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /** Writes id, count, damage and custom data, as the game saves a stack. */
    public void save(ValueOutput output) {
        // The game saves data components in a nested components map, not as separate damage and
        // custom_data keys.
        output.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        output.putInt("count", getCount());
        if (damage > 0) output.putInt("damage", damage);
        CustomData data = get(DataComponents.CUSTOM_DATA);
        if (data != null) output.putCompound("custom_data", data.copyTag());
    }

    public static ItemStack parse(ValueInput input) {
        Item parsed = BuiltInRegistries.ITEM.getValue(Identifier.parse(input.getStringOr("id", "minecraft:air")));
        if (parsed == null) return EMPTY;
        ItemStack stack = new ItemStack(parsed, input.getIntOr("count", 1));
        stack.setDamageValue(input.getIntOr("damage", 0));
        input.getCompound("custom_data").ifPresent(data -> stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data)));
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(this));
    }
}
