package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.CustomData;

/**
 * Stand-in for Minecraft's data components (those in use).
 */
public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.withDefaultNamespace("custom_data"), new DataComponentType<>("minecraft:custom_data"));
}
