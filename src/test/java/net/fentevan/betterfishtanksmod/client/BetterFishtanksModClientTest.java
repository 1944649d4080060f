/*
 * Checks that starting the mod in a test game sets up its client side, and that the translation
 * keys it uses match its English language file exactly. The first test places a fish tank and an
 * aquarist table in a new level and enters single player. It then checks the tank and table
 * screens, the translucent lava textures, the tank renderer, the chunk-reload packet, the fish
 * bag's item property and a floor model. The second test gathers keys from source literals, the
 * aquarist's name and the mod's registry entries, and compares them with en_us.json in both
 * directions.
 */
package net.fentevan.betterfishtanksmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Stream;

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
import net.fentevan.betterfishtanksmod.villager.ModVillagers;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class BetterFishtanksModClientTest {
    @Test
    void clientStartRegistersScreensFluidRendererReceiversPropertyAndModels() {
        ModTestSupport.start();
        Minecraft mc = Minecraft.getInstance();
        ServerLevel level = ModTestSupport.newLevel();
        // The session opened here is closed in the finally block, so a failing assertion cannot
        // leave the next test inside it.
        ServerPlayer player = SinglePlayer.enter(level);
        BlockPos tank = new BlockPos(0, 64, 2);
        BlockPos table = new BlockPos(2, 64, 2);
        level.setBlockAndUpdate(tank, ModBlocks.FISH_TANK_BLOCK.defaultBlockState());
        level.setBlockAndUpdate(table, ModBlocks.AQUARIST_TABLE.defaultBlockState());
        try {
            // The screen is read straight after openMenu, so this test relies on the menu reaching
            // the client within the same call.
            player.openMenu((MenuProvider) level.getBlockEntity(tank));
            assertInstanceOf(FishTankScreen.class, mc.screen);
            player.openMenu((MenuProvider) level.getBlockEntity(table));
            assertInstanceOf(AquaristTableScreen.class, mc.screen);

            // The mod's source translucent lava must resolve to a fluid model that uses the mod's
            // own still and flowing textures rather than the game's lava textures.
            FluidModel lava = mc.getModelManager().getFluidStateModelSet().get(ModFluids.SOURCE_TRANSLUCENT_LAVA.defaultFluidState());
            assertEquals(ModFluidTypes.LAVA_STILL_RL, lava.stillMaterial().texture());
            assertEquals(ModFluidTypes.LAVA_FLOWING_RL, lava.flowingMaterial().texture());
            assertInstanceOf(FishTankBlockEntityRenderer.class, mc.getBlockEntityRenderDispatcher().getRenderer(level.getBlockEntity(tank)));

            // The counter is read just before the send, so exactly one rise shows that the
            // packet's receiver made one full level-renderer change.
            int redraws = mc.levelRenderer.getAllChangedCount();
            ServerPlayNetworking.send(player, new PacketReloadChunk(tank));
            assertEquals(redraws + 1, mc.levelRenderer.getAllChangedCount());

            // Decoding the JSON an item model would hold checks that the betterfishtanks:full
            // property id is known to the game's codec.
            assertNotNull(ConditionalItemModelProperties.decode(JsonParser.parseString("{\"property\": \"betterfishtanks:full\"}").getAsJsonObject()));
            assertNotNull(ClientDecorationUtils.getFloorModelPart(FloorType.SAND, "base"));
        } finally {
            SinglePlayer.leave();
        }
    }

    @Test
    void afterTheStartEveryKeyTheCodeNamesShowsItsTextAndTheLangFileHoldsNoOther() throws IOException {
        ModTestSupport.start();
        // The code's literal keys, the aquarist's name and the names of the mod's items and blocks.
        Path main = Path.of(System.getProperty("basedir", "."), "src/main");
        // Only quoted, lowercase, dotted keys with one of these prefixes are captured; for example
        // a literal "message.some_key" gives message.some_key. Keys assembled by concatenation are
        // not found.
        Pattern literal = Pattern.compile("\"((?:block|item|container|creativetab|message|tooltip|guide|betterfishtanks\\.jei)\\.[a-z0-9_.]+)\"");
        // A TreeSet drops duplicates, so a key written in several source files is counted once.
        Set<String> named = new TreeSet<>();
        try (Stream<Path> files = Files.walk(main.resolve("java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                literal.matcher(Files.readString(file)).results().forEach(m -> named.add(m.group(1)));
            }
        }
        named.add(ModVillagers.AQUARIST.name().getKey());
        // Only description ids in the mod's namespace are added, so vanilla item and block names
        // are left out.
        BuiltInRegistries.ITEM.stream().map(Item::getDescriptionId).filter(key -> key.startsWith("item.betterfishtanks.")).forEach(named::add);
        BuiltInRegistries.BLOCK.stream().map(Block::getDescriptionId).filter(key -> key.startsWith("block.betterfishtanks.")).forEach(named::add);

        // Component.translatable falls back to the key itself when no translation is loaded, so a
        // result different from the key proves the text exists.
        for (String key : named) assertNotEquals(key, Component.translatable(key).getString());
        String lang = Files.readString(main.resolve("resources/assets/betterfishtanks/lang/en_us.json"));
        // Set equality fails both for a named key missing from en_us.json and for a file entry
        // that nothing names.
        assertEquals(named, JsonParser.parseString(lang).getAsJsonObject().keySet());
    }
}
