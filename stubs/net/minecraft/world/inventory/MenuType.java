package net.minecraft.world.inventory;

/**
 * Stand-in for Minecraft's menu type, the registered kind of a menu.
 */
public class MenuType<T extends AbstractContainerMenu> {
}
