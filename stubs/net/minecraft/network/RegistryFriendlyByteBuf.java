package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

/**
 * Stand-in for Minecraft's packet buffer that carries the registries.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    /**
     * Takes no wrapped buffer; Minecraft's constructor also takes the ByteBuf to wrap.
     */
    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
