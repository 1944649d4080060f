package net.fentevan.betterfishtanksmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock.FloorType;
import net.fentevan.betterfishtanksmod.client.renderer.FishTankBlockEntityRenderer;
import net.fentevan.betterfishtanksmod.fluid.ModFluidTypes;
import net.fentevan.betterfishtanksmod.fluid.ModFluids;
import net.fentevan.betterfishtanksmod.network.PacketReloadChunk;
import net.fentevan.betterfishtanksmod.screen.AquaristTableScreen;
import net.fentevan.betterfishtanksmod.screen.FishTankScreen;
import net.fentevan.betterfishtanksmod.screen.SinglePlayer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

import org.junit.jupiter.api.Test;

class BetterFishtanksModClientTest {
    @Test
    void clientStartRegistersScreensFluidRendererReceiversPropertyAndModels() {
        ModTestSupport.start();
        Minecraft mc = Minecraft.getInstance();
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = SinglePlayer.enter(level);
        BlockPos tank = new BlockPos(0, 64, 2);
        BlockPos table = new BlockPos(2, 64, 2);
        level.setBlockAndUpdate(tank, ModBlocks.FISH_TANK_BLOCK.defaultBlockState());
        level.setBlockAndUpdate(table, ModBlocks.AQUARIST_TABLE.defaultBlockState());
        try {
            player.openMenu((MenuProvider) level.getBlockEntity(tank));
            assertInstanceOf(FishTankScreen.class, mc.screen);
            player.openMenu((MenuProvider) level.getBlockEntity(table));
            assertInstanceOf(AquaristTableScreen.class, mc.screen);

            FluidModel lava = mc.getModelManager().getFluidStateModelSet().get(ModFluids.SOURCE_TRANSLUCENT_LAVA.defaultFluidState());
            assertEquals(ModFluidTypes.LAVA_STILL_RL, lava.stillMaterial().texture());
            assertEquals(ModFluidTypes.LAVA_FLOWING_RL, lava.flowingMaterial().texture());
            assertInstanceOf(FishTankBlockEntityRenderer.class, mc.getBlockEntityRenderDispatcher().getRenderer(level.getBlockEntity(tank)));

            int redraws = mc.levelRenderer.getAllChangedCount();
            ServerPlayNetworking.send(player, new PacketReloadChunk(tank));
            assertEquals(redraws + 1, mc.levelRenderer.getAllChangedCount());

            assertNotNull(ConditionalItemModelProperties.decode(JsonParser.parseString("{\"property\": \"betterfishtanks:full\"}").getAsJsonObject()));
            assertNotNull(ClientDecorationUtils.getFloorModelPart(FloorType.SAND, "base"));
        } finally {
            SinglePlayer.leave();
        }
    }
}
