/*
 * Builds the mod's two creative tabs. The main tab must have the fish tank as its icon and list
 * its items in an exact order. The decoration tab must hold one stack per decoration item, and
 * each stack must map to its own decoration type in a tank.
 */
package net.fentevan.betterfishtanksmod.item;

import static net.fentevan.betterfishtanksmod.ModTestSupport.newLevel;
import static net.fentevan.betterfishtanksmod.ModTestSupport.newPlayer;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.buildTank;
import static net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest.tank;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ModCreativeModeTabsTest {
    /**
     * Looks a tab up by its id and builds its contents here, because getDisplayItems only returns
     * what was built.
     */
    private static CreativeModeTab built(ServerLevel level, String name) {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("betterfishtanks", name));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(level.registryAccess(), false));
        return tab;
    }

    @Test
    void theMainTabListsTheGuideBookFirstThenTheItemsAndTheOtherTabEveryDecorationOnce() {
        ServerLevel level = newLevel();
        CreativeModeTab main = built(level, "betterfishtanks_tab");
        assertTrue(main.getIconItem().is(ModBlocks.FISH_TANK_BLOCK.asItem()));
        // Item ids by path, in display order; moving an item or adding a new one breaks this list.
        assertEquals(List.of("guide_book", "fish_tank", "aquarist_table", "flakes_container", "driedkelp_container",
                "minishrimp_container", "pellets_container", "glass_container", "fish_bag_item", "random_fish_bag",
                "raw_minishrimp", "cooked_minishrimp", "pellet_mix", "common_fish_egg", "uncommon_fish_egg", "rare_fish_egg",
                "epic_fish_egg", "exotic_fish_egg", "legendary_fish_egg"),
                main.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());

        // A 1×1×1 tank at the origin provides a block entity whose getDecorationTypeFromItemStack
        // is used to map each stack.
        buildTank(newPlayer(level, 0.5, 0, -2), BlockPos.ZERO, 1, 1, 1);
        FishTankBlockEntity tank = tank(level, BlockPos.ZERO);
        List<ItemStack> decorations = built(level, "betterfishtanks_decoration_tab").getDisplayItems();
        // One stack for each entry of ALL_DECO_ITEMS.
        assertEquals(ModItems.ALL_DECO_ITEMS.size(), decorations.size());
        Set<DecorationType> types = decorations.stream().map(tank::getDecorationTypeFromItemStack).collect(Collectors.toSet());
        // Every stack must map to an actual decoration type.
        assertFalse(types.contains(DecorationType.NONE));
        // No two decorations share a kind, so each shows as itself (the andesite stone once showed as deepslate).
        assertEquals(decorations.size(), types.size());
    }
}
