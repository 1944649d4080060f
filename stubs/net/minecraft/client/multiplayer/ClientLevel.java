package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's client level. In single player it shows the integrated server's level
 * as if every change were synced at once: the level the local player's server player is in.
 */
public class ClientLevel extends Level {
    private final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(true, serverLevel.registryAccess());
        this.serverLevel = serverLevel;
    }

    /** The client follows its player into another level, as it does on a change of dimension. */
    private Level shownLevel() {
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = client.getSingleplayerServer();
        ServerPlayer player = server == null || client.player == null ? null : server.getPlayerList().getPlayer(client.player.getUUID());
        return player != null ? player.level() : serverLevel;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return shownLevel().getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return shownLevel().getBlockEntity(pos);
    }
}
