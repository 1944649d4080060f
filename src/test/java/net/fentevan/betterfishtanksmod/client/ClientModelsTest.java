/*
 * Checks the client-side model lookups: the fish bag's "full" condition and the model parts
 * returned for decorations and tank floors. path turns a block-state model into the name of its
 * first part's model, so each lookup can be compared with an expected model file. The bag test
 * catches a cod with the bag and checks the property before and after. It also checks that
 * unrelated custom data does not count, and that using the bag while sneaking empties it again.
 * The model test covers decorations with their own model, decorations without one, and each floor
 * part name.
 */
package net.fentevan.betterfishtanksmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock.FloorType;
import net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockModelPart;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperties;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;

public class ClientModelsTest {

    /**
     * Null passes straight through, so assertEquals reports a missing model instead of failing
     * with an exception. The fixed seed 0 makes models with several variants pick the same part on
     * every run. get(0) throws if the model yields no parts.
     */
    private static String path(BlockStateModel model) {
        if (model == null) return null;
        List<BlockModelPart> parts = new ArrayList<>();
        model.collectParts(RandomSource.create(0L), parts);
        return parts.get(0).model().toString();
    }

    @Test
    void fishBagIsFullOnlyWhileItHoldsAMob() {
        ModTestSupport.start();
        // An item model's condition names the property; the game reads it through the registered codec.
        ConditionalItemModelProperty full = ConditionalItemModelProperties.decode(
                JsonParser.parseString("{\"property\": \"betterfishtanks:full\"}").getAsJsonObject());
        Minecraft mc = Minecraft.getInstance();
        ServerLevel level = ModTestSupport.newLevel();
        ServerPlayer player = ModTestSupport.newPlayer(level, 0.5, 64, 0.5);
        Cod cod = EntityType.COD.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        cod.setPos(0.5, 65, 3.5);
        level.addFreshEntity(cod);

        ItemStack bag = new ItemStack(ModItems.FISH_BAG);
        // A new bag holds no mob, so the condition starts false.
        assertFalse(full.get(bag, mc.level, mc.player, 0, ItemDisplayContext.FIXED));
        player.setItemInHand(InteractionHand.MAIN_HAND, bag);
        // The cod's removal shows it was taken out of the level, and the same stack object then
        // reads full. This means the capture changes the bag stack in place.
        player.gameMode.useItem(player, level, bag, InteractionHand.MAIN_HAND);
        assertTrue(cod.isRemoved());
        assertTrue(full.get(bag, mc.level, mc.player, 0, ItemDisplayContext.FIXED));

        // Other custom data does not make a bag full.
        CompoundTag other = new CompoundTag();
        other.putString("Owner", "someone");
        ItemStack tagged = new ItemStack(ModItems.FISH_BAG);
        // The bag carries a custom-data component with an unrelated key, so the condition must
        // look at what the data holds, not only whether it is present.
        tagged.set(DataComponents.CUSTOM_DATA, CustomData.of(other));
        assertFalse(full.get(tagged, mc.level, mc.player, 0, ItemDisplayContext.FIXED));

        // Releasing the fish empties the bag again.
        player.setShiftKeyDown(true);
        // Sneaking selects release instead of capture, and the same stack then reads empty again.
        player.gameMode.useItem(player, level, bag, InteractionHand.MAIN_HAND);
        assertFalse(full.get(bag, mc.level, mc.player, 0, ItemDisplayContext.FIXED));
    }

    @Test
    void decorationAndFloorModelsResolveToTheirModelFiles() {
        ModTestSupport.start();
        // This prefix is shared by every decoration model; each expected entry adds a folder and a
        // file name to it.
        String deco = "betterfishtanks:block/fishtank/deco/";
        Map<DecorationType, String> expected = Map.of(
                DecorationType.STRUCTURE_CAVE_TUFF_DIAMOND, "structures/fish_tank_deco_cave_tuff_diamond",
                DecorationType.SHIPWRECK_STRIPPED_OAK, "structures/fish_tank_shipwreck_stripped_oak",
                DecorationType.TOWER_STONE_BRICKS, "structures/fish_tank_tower_stone_bricks",
                DecorationType.MEDIUM_BRANCH_OAK, "branch/fish_tank_branch_medium_oak",
                DecorationType.TINY_STONE_GRANITE, "stone/fish_tank_stone_tiny_granite",
                DecorationType.KELP_BOTTOM, "kelp/fish_tank_kelp_bottom",
                DecorationType.CORAL_BRAIN, "coral/fish_tank_coral_brain",
                DecorationType.AMETHYST_2, "amethyst/fish_tank_amethyst_2");
        // type.name() is the failure message, so a mismatch names the decoration that failed.
        expected.forEach((type, file) -> assertEquals(deco + file, path(ClientDecorationUtils.getStandaloneModelPart(type)), type.name()));
        // Vanilla-model, block-backed and empty decorations have no model of their own.
        assertNull(ClientDecorationUtils.getStandaloneModelPart(DecorationType.SEA_PICKLE_1));
        assertNull(ClientDecorationUtils.getStandaloneModelPart(DecorationType.CORAL_FAN_TUBE));
        assertNull(ClientDecorationUtils.getStandaloneModelPart(DecorationType.NONE));

        String floor = "betterfishtanks:block/fishtank/flooring/fish_tank_soul_sand";
        // The base part uses the floor's bare model name, while connector and corner add a suffix
        // to it.
        assertEquals(floor, path(ClientDecorationUtils.getFloorModelPart(FloorType.SOUL_SAND, "base")));
        assertEquals(floor + "_connector", path(ClientDecorationUtils.getFloorModelPart(FloorType.SOUL_SAND, "connector")));
        assertEquals(floor + "_corner", path(ClientDecorationUtils.getFloorModelPart(FloorType.SOUL_SAND, "corner")));
        // "edge" is not one of the floor part names, so no model comes back.
        assertNull(ClientDecorationUtils.getFloorModelPart(FloorType.SOUL_SAND, "edge"));
        // A tank with no floor has no floor model for any part.
        assertNull(ClientDecorationUtils.getFloorModelPart(FloorType.NONE, "base"));
    }
}
