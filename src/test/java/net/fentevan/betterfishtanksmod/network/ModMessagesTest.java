/*
 * Checks the mod's network packets in a single-player setup, where packets sent toward the server
 * are handled against the level that SinglePlayer entered. Replies to a player are read from the
 * packets that player's connection recorded. ModTestSupport.start() runs once for the class. After
 * each test, the player leaves, the config is reset and the defaults are saved, so the settings
 * file starts from defaults again. The tests cover the fish tank page request, the aquarist table
 * mode packet and the config update packet, including its rights checks, saving to the file and
 * chunk reload broadcast.
 */
package net.fentevan.betterfishtanksmod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.entity.AquaristTableBlockEntity;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.screen.FishTankMenu;
import net.fentevan.betterfishtanksmod.screen.FishTankScreen;
import net.fentevan.betterfishtanksmod.screen.SinglePlayer;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModMessagesTest {
    @BeforeAll
    static void client() {
        ModTestSupport.start();
    }

    @AfterEach
    void reset() {
        SinglePlayer.leave();
        ModTestSupport.resetConfig();
        // Saving right after the reset writes the defaults back to the file, undoing whatever the
        // last test saved.
        ModConfig.save();
    }

    static List<CustomPacketPayload> sentPayloads(ServerPlayer player) {
        // Only custom payload packets are kept and unwrapped, in the order the connection recorded
        // them.
        return player.connection.getSentPackets().stream().filter(p -> p instanceof ClientboundCustomPayloadPacket)
                .map(p -> ((ClientboundCustomPayloadPacket) p).payload()).toList();
    }

    static CustomPacketPayload lastSent(ServerPlayer player) {
        List<CustomPacketPayload> sent = sentPayloads(player);
        // Throws if nothing was sent, because the index would be -1.
        return sent.get(sent.size() - 1);
    }

    @Test
    void pageRequestIsClampedStoredOnTheMasterAndShownOnlyByThatTanksScreen() {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = SinglePlayer.enter(level);
        // A second tank away from the one that will be opened, used as a target whose replies must
        // not reach the open screen.
        BlockPos other = new BlockPos(10, 64, 10);
        ModTestSupport.place(player, ModBlocks.FISH_TANK_BLOCK, other);
        BlockPos pos = SinglePlayer.openFlooredTank(level, player);
        FishTankMenu shown = ((FishTankScreen) Minecraft.getInstance().screen).getMenu();
        FishTankBlockEntity tank = (FishTankBlockEntity) level.getBlockEntity(pos);
        // The position that was opened is not the master, so the page must be stored on the master
        // rather than on the opened block.
        assertNotEquals(pos, tank.getMasterPos());

        // A request for page 7 is clamped to 1 for this tank, and the reply names the opened
        // position, not the master.
        PacketChangeFishTankPage.sendToServer(pos, 7);
        assertEquals(1, ((FishTankBlockEntity) level.getBlockEntity(tank.getMasterPos())).getCurrentPage());
        assertEquals(new PacketSyncFishTankPage(pos, 1), lastSent(player));
        assertEquals(1, shown.getCurrentPage());

        // The other tank's answer (page 0) reaches the client but not this tank's screen.
        PacketChangeFishTankPage.sendToServer(other, -3);
        assertEquals(new PacketSyncFishTankPage(other, 0), lastSent(player));
        // The open screen still shows page 1 because the reply named the other tank's position.
        assertEquals(1, shown.getCurrentPage());
    }

    @Test
    void tabPacketSetsTheTableModeAndIgnoresOrdinalsOutOfRange() {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = SinglePlayer.enter(level);
        BlockPos pos = new BlockPos(3, 64, 0);
        ModTestSupport.place(player, ModBlocks.AQUARIST_TABLE, pos);
        AquaristTableBlockEntity table = (AquaristTableBlockEntity) level.getBlockEntity(pos);

        // A valid ordinal switches the table into that mode.
        ModMessages.sendToServer(new PacketSetGuiType(pos, GuiType.EGG.ordinal()));
        assertEquals(GuiType.EGG, table.getGuiType());
        // values().length is one past the last ordinal and -1 is below the first, so both packets
        // are ignored and EGG stays.
        ModMessages.sendToServer(new PacketSetGuiType(pos, GuiType.values().length));
        ModMessages.sendToServer(new PacketSetGuiType(pos, -1));
        assertEquals(GuiType.EGG, table.getGuiType());
    }

    /** The saved settings file, both sections in one object. */
    static JsonObject savedSettings() throws Exception {
        JsonObject root = JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir()
                .resolve("betterfishtanks.json"))).getAsJsonObject();
        // The general and mob sections are merged into a copy so flags can be looked up by name
        // alone; a key present in both would take the mob value.
        JsonObject all = root.getAsJsonObject("general").deepCopy();
        root.getAsJsonObject("mob").entrySet().forEach(e -> all.add(e.getKey(), e.getValue()));
        return all;
    }

    @Test
    void operatorChangesAndSavesEachSettingNonOperatorsAndBadUnitsChangeNothing() throws Exception {
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = SinglePlayer.enter(level);
        ServerPlayer other = ModTestSupport.newPlayer(level, 8, 64, 8);
        List<String> flags = List.of("requireFood", "useEntityWaterRendering", "allowDrownedCapture",
                "allowGuardianCapture", "allowWhaleCapture", "allowFishHunting", "allowPufferfishPuffing");
        // Settings saved with their defaults to the config folder (another test may have moved it).
        ModConfig.init(FabricLoader.getInstance().getConfigDir());
        ModTestSupport.resetConfig();
        ModConfig.save();
        JsonObject before = savedSettings();

        // Without the first right, the update is ignored and REQUIRE_FOOD keeps its default of
        // true.
        SinglePlayer.setRights(player, false, true);
        PacketUpdateConfig.sendToServer("requireFood", "false");
        assertEquals(true, ModConfig.Server.REQUIRE_FOOD);

        SinglePlayer.setRights(player, true, true);
        // With both rights, an unknown unit name still leaves the unit at PERCENT.
        PacketUpdateConfig.sendToServer("waterDisplayUnit", "LITRES");
        assertEquals(ModConfig.WaterUnit.PERCENT, ModConfig.Server.waterDisplayUnit);
        // Redraw count before the flags change, used to show that exactly one change triggers a
        // redraw.
        int redraws = Minecraft.getInstance().levelRenderer.getAllChangedCount();
        // Each flag is sent as the opposite of its saved value, so every flag changes whatever its
        // default is.
        for (String flag : flags) PacketUpdateConfig.sendToServer(flag, String.valueOf(!before.get(flag).getAsBoolean()));
        PacketUpdateConfig.sendToServer("waterDisplayUnit", "BUCKETS");

        JsonObject after = savedSettings();
        // Each change is written to the settings file, not just held in memory.
        for (String flag : flags) assertNotEquals(before.get(flag), after.get(flag), flag);
        assertEquals("BUCKETS", after.get("waterDisplayUnit").getAsString());
        // Only the water rendering setting has every player redraw its chunks.
        assertEquals(redraws + 1, Minecraft.getInstance().levelRenderer.getAllChangedCount());
        // The other player receives exactly one payload: a chunk reload at the sending player's
        // block position.
        assertEquals(List.of(new PacketReloadChunk(player.blockPosition())), sentPayloads(other));
    }
}
