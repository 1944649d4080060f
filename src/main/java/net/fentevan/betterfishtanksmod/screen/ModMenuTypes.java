/*
 * Registers the mod's two menu types during startup; the fields stay null until register() runs.
 * Each is an ExtendedMenuType whose opening data is a BlockPos encoded with BlockPos.STREAM_CODEC.
 * The client's menu constructor therefore receives the clicked position.
 */
package net.fentevan.betterfishtanksmod.screen;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;

/**
 * The mod's menu types; each carries the clicked block's position to the client, where the menu
 * is built from it.
 */
public class ModMenuTypes {
    public static MenuType<FishTankMenu> FISH_TANK_MENU;
    public static MenuType<AquaristTableMenu> AQUARIST_TABLE_MENU;

    public static void register() {
        // Registered as betterfishtanks:fish_tank_menu, paired with the FishTankMenu constructor
        // that takes the decoded position.
        FISH_TANK_MENU = Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("betterfishtanks", "fish_tank_menu"),
                new ExtendedMenuType<FishTankMenu, BlockPos>(FishTankMenu::new, BlockPos.STREAM_CODEC));
        AQUARIST_TABLE_MENU = Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("betterfishtanks", "aquarist_table_menu"),
                new ExtendedMenuType<AquaristTableMenu, BlockPos>(AquaristTableMenu::new, BlockPos.STREAM_CODEC));
    }
}
