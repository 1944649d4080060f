/*
 * Applies a page number sent by the server to the open fish tank screen. Nothing happens if no
 * fish tank screen is open, or if the open screen shows a tank at a different position.
 */
package net.fentevan.betterfishtanksmod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.fentevan.betterfishtanksmod.screen.FishTankMenu;
import net.fentevan.betterfishtanksmod.screen.FishTankScreen;

public class ClientPacketHandler {

    public static void handleSyncFishTankPage(BlockPos pos, int currentPage) {
        var mc = Minecraft.getInstance();
        var currentScreen = mc.screen;

        if (currentScreen instanceof FishTankScreen fishTankScreen) {
            // The position check stops a sync meant for a different tank from changing this
            // screen's page.
            if (fishTankScreen.blockEntity.getBlockPos().equals(pos)) {
                FishTankMenu menu = fishTankScreen.getMenu();
                // The menu's page is updated first, and only then is the screen told to refresh.
                menu.setCurrentPage(currentPage);
                
                // Refresh the screen for the new page
                fishTankScreen.onPageChanged(); 
            }
        }
    }
}
