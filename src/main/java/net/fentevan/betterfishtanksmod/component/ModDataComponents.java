/*
 * Registers one persistent data component, stored_entity, whose value is an Identifier kept on an
 * item stack; DATA_COMPONENTS must be attached to the mod event bus before the type exists.
 */
package net.fentevan.betterfishtanksmod.component;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "betterfishtanks");

    /**
     * Identifier.CODEC makes the value saved with the stack rather than kept only at runtime.
     */
    public static final Supplier<DataComponentType<Identifier>> STORED_ENTITY = DATA_COMPONENTS.register("stored_entity",
            () -> DataComponentType.<Identifier>builder()
                    .persistent(Identifier.CODEC)
                    .build());
}
