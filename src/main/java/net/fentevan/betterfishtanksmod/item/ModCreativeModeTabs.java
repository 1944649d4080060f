/*
 * Registers two creative mode tabs, a main tab with a fish tank icon and a decoration tab, and
 * keeps each in a static field that is null until register runs. Both tabs fill their contents
 * from ModItems lists through displayItems callbacks, so those lists are read when a tab's
 * contents are built rather than at registration.
 */
package net.fentevan.betterfishtanksmod.item;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.fentevan.betterfishtanksmod.block.ModBlocks;

public class ModCreativeModeTabs {
    public static CreativeModeTab BETTERFISHTANKS_TAB;

    public static CreativeModeTab BETTERFISHTANKS_DECORATION_TAB;

    public static void register() {
        // Without the identity filter, the guide book would appear twice whenever ALL_ITEMS also
        // holds it.
        BETTERFISHTANKS_TAB = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("betterfishtanks", "betterfishtanks_tab"), FabricCreativeModeTab.builder()
                .icon(() -> new ItemStack(ModBlocks.FISH_TANK_BLOCK))
                .title(Component.translatable("creativetab.betterfishtanks_tab"))
                .displayItems((params, output) -> {
                    // 1. Explicitly add the Guide Book to the tab first.
                    output.accept(ModItems.GUIDE_BOOK);

                    // 2. Stream the ALL_ITEMS list, filter OUT the guide book,
                    //    and add the rest to the tab.
                    ModItems.ALL_ITEMS.stream()
                            .filter(item -> item != ModItems.GUIDE_BOOK)
                            .forEach(output::accept);
                })
                .build());

        BETTERFISHTANKS_DECORATION_TAB = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("betterfishtanks", "betterfishtanks_decoration_tab"), FabricCreativeModeTab.builder()
                .icon(() -> new ItemStack(ModItems.DECO_STRUCTURE_CAVE_STONE_AMETHYST))
                .title(Component.translatable("creativetab.betterfishtanks_decoration_tab"))
                .displayItems((params, output) -> {
                    // Decoration items appear in the order ALL_DECO_ITEMS gives them.
                    ModItems.ALL_DECO_ITEMS.forEach(output::accept);
                })
                .build());
    }
}
