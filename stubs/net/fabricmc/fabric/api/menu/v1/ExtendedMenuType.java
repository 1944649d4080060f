package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Stand-in for Fabric API's menu type whose client menu is built from opening data.
 */
public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> packetCodec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> packetCodec) {
        this.factory = factory;
        this.packetCodec = packetCodec;
    }

    public T create(int containerId, Inventory inventory, D data) {
        return factory.create(containerId, inventory, data);
    }

    /**
     * The client's side of opening: the server's opening data crosses the connection through the
     * codec, and the client builds its own menu from what arrives.
     */
    @SuppressWarnings("unchecked")
    public T createFromOpeningData(int containerId, Inventory clientInventory, Object openingData, RegistryAccess registryAccess) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(registryAccess);
        packetCodec.encode(buf, (D) openingData);
        return create(containerId, clientInventory, packetCodec.decode(buf));
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, D> getPacketCodec() {
        return packetCodec;
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int containerId, Inventory inventory, D data);
    }
}
