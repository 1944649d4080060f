package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * Stand-in for Minecraft's client-side game mode of the local player: using the item in hand and
 * clicking a menu button.
 */
public class MultiPlayerGameMode {
    private GameType localPlayerMode = GameType.SURVIVAL;

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public void setLocalMode(GameType gameType) {
        this.localPlayerMode = gameType;
    }

    /** The local player uses the item in its hand; the item's use runs on the client's level. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(player.level(), player, hand);
    }

    /**
     * Tells the integrated server that the local player clicked a button of its open menu; the
     * server player's menu of that id handles it and sends its changes back.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Minecraft client = Minecraft.getInstance();
        ServerPlayer player = client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID());
        // Minecraft's server also drops the click when the menu's stillValid test fails; this stub
        // never makes that test.
        if (player.containerMenu != null && player.containerMenu.containerId == containerId && !player.isSpectator()
                && player.containerMenu.clickMenuButton(player, buttonId)) {
            player.containerMenu.broadcastChanges();
        }
    }
}
