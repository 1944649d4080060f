/*
 * Drives the fish bag through a server player's item use. Aiming at a mob catches it into the
 * bag's data. A sneaking use releases it in front of the player, or into a tank the player aims
 * at. Each test gets a fresh level, player and bag stack, and the config is reset afterwards. The
 * checks cover the refusals (full bag, uncatchable mob, nothing in the look cone or in reach,
 * empty bag), the chat message keys, the bag's glint and tooltip, and what the released mob keeps.
 */
package net.fentevan.betterfishtanksmod.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlockTest;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FishBagItemTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with its own level, a player
     * at (0.5, 64, 0.5) and an empty bag.
     */
    private final ServerLevel level = ModTestSupport.newLevel();
    private final ServerPlayer player = ModTestSupport.newPlayer(level, 0.5, 64, 0.5);
    private final ItemStack bag = new ItemStack(ModItems.FISH_BAG);

    @AfterEach
    void reset() {
        ModTestSupport.resetConfig();
    }

    private <T extends Mob> T spawn(EntityType<T> type, double x, double y, double z) {
        T mob = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Turns the player's head so it looks straight at the point. */
    private void aimAt(Vec3 target) {
        Vec3 d = target.subtract(player.getEyePosition());
        // Yaw is atan2(-dx, dz) in degrees, so a target straight along +z gives 0 and one along +x
        // gives -90, matching the game's facing; the pitch below is negative when looking up.
        player.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        player.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
    }

    private InteractionResult use(boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        // The same stack object goes into the hand every time, so catches and releases show up on
        // the bag field.
        player.setItemInHand(InteractionHand.MAIN_HAND, bag);
        return player.gameMode.useItem(player, level, bag, InteractionHand.MAIN_HAND);
    }

    private Component lastMessage() {
        List<Component> messages = player.getSystemMessages();
        // The most recent system message; it throws if none has been sent.
        return messages.get(messages.size() - 1);
    }

    private void assertMessage(String key, String mobName) {
        assertEquals("message.betterfishtanks." + key, lastMessage().getKey());
        // The first message argument carries the mob's shown name.
        if (mobName != null) assertEquals(mobName, ((Component) lastMessage().getArgs()[0]).getString());
    }

    private List<String> tooltip() {
        List<String> lines = new ArrayList<>();
        bag.getItem().appendHoverText(bag, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, c -> lines.add(c.getString()), TooltipFlag.NORMAL);
        return lines;
    }

    @Test
    void aimingAtAFishCatchesItIntoTheBag() {
        var cod = spawn(EntityType.COD, 0.5, 64, 3.5);
        aimAt(cod.getEyePosition());

        assertEquals(InteractionResult.SUCCESS, use(false));
        // The caught mob is stored in the bag's data under its type id.
        assertEquals("minecraft:cod", FishBagItem.getFishData(bag).getString("id").orElseThrow());
        assertTrue(cod.isRemoved());
        assertFalse(level.getAllEntities().contains(cod));
        assertMessage("caught", "Cod");
        assertEquals("Caught Cod", lastMessage().getString());
    }

    @Test
    void fullBagUncatchableMobAndEmptyLookConeAreRefused() {
        var salmon = spawn(EntityType.SALMON, 0.5, 64, 3.5);
        aimAt(salmon.getEyePosition());
        use(false);

        // A second catch is refused and the next fish stays in the world.
        var cod = spawn(EntityType.COD, 0.5, 64, 3.5);
        // FAIL for a full bag, and the salmon from the first use is kept.
        assertEquals(InteractionResult.FAIL, use(false));
        assertMessage("bag_full", null);
        assertTrue(cod.isAlive());
        assertEquals("minecraft:salmon", FishBagItem.getFishData(bag).getString("id").orElseThrow());

        // Only the best-aimed mob is tried: the pig in front hides the cod just off the line.
        FishBagItem.removeFish(bag);
        cod.discard();
        // The pig is straight ahead at (0.5, 64, 3.5); the cod one block to its side is less well
        // aimed, so it is never tried.
        var pig = spawn(EntityType.PIG, 0.5, 64, 3.5);
        spawn(EntityType.COD, 1.5, 64, 3.5);
        aimAt(pig.getEyePosition());
        assertEquals(InteractionResult.FAIL, use(false));
        assertMessage("cannot_catch", "Pig");
        assertTrue(pig.isAlive());
        // The refused pig is not stored, so the bag stays empty.
        assertNull(FishBagItem.getFishData(bag));

        // Looking away (more than about 32 degrees off every mob) finds no target.
        player.setYRot(90);
        player.setXRot(0);
        assertEquals(InteractionResult.FAIL, use(false));
        assertMessage("no_target", null);

        // A fish straight ahead but beyond the five-block reach is not a target either.
        level.getAllEntities().stream().filter(e -> e instanceof Mob).forEach(Entity::discard);
        // Nine blocks ahead along +z, well past the reach.
        var far = spawn(EntityType.COD, 0.5, 64, 9.5);
        aimAt(far.getEyePosition());
        assertEquals(InteractionResult.FAIL, use(false));
        assertMessage("no_target", null);
        assertTrue(far.isAlive());
    }

    @Test
    void drownedAreCaughtOnlyWhenTheSettingAllowsIt() {
        var drowned = spawn(EntityType.DROWNED, 0.5, 64, 3.5);
        aimAt(drowned.getEyePosition());
        assertEquals(InteractionResult.FAIL, use(false));
        assertMessage("cannot_catch", "Drowned");

        ModConfig.Server.ALLOW_DROWNED_CAPTURE = true;
        // Same drowned and same aim: only the setting changed.
        assertEquals(InteractionResult.SUCCESS, use(false));
        assertMessage("caught", "Drowned");
        assertTrue(drowned.isRemoved());
    }

    @Test
    void shiftUseReleasesTheFishInFrontOfThePlayer() {
        var turtle = spawn(EntityType.TURTLE, 0.5, 64, 3.5);
        turtle.setBaby(true);
        // The home is set far away so that the release can be seen to reset it.
        turtle.setHomePos(new BlockPos(100, 60, 100));
        aimAt(turtle.getEyePosition());
        use(false);
        // A full bag shows the enchantment glint.
        assertTrue(bag.isFoil());
        assertEquals(List.of("Fish: Turtle"), tooltip());

        // Facing east (+x): the turtle comes out one block east, half a block up, and makes its
        // home there.
        player.setYRot(-90);
        player.setXRot(0);
        // The player's feet at (0.5, 64, 0.5), plus one block east and half a block up, give (1.5,
        // 64.5, 0.5).
        assertEquals(InteractionResult.SUCCESS, use(true));
        Turtle released = (Turtle) level.getAllEntities().stream().filter(e -> e instanceof Turtle).findFirst().orElseThrow();
        assertEquals(new Vec3(1.5, 64.5, 0.5), released.position());
        assertEquals(new BlockPos(1, 64, 0), released.getHomePos());
        assertTrue(released.isBaby());
        // The same UUID and the kept baby flag show that the mob comes back from the bag's data
        // and is not spawned fresh.
        assertEquals(turtle.getUUID(), released.getUUID());
        assertMessage("released", "Turtle");
        assertNull(FishBagItem.getFishData(bag));
        // The glint and the tooltip go with the fish.
        assertFalse(bag.isFoil());
        assertTrue(tooltip().isEmpty());

        // An empty bag releases nothing.
        int entities = level.getAllEntities().size();
        assertEquals(InteractionResult.FAIL, use(true));
        assertEquals(entities, level.getAllEntities().size());
    }

    @Test
    void shiftUseOnATankReleasesIntoItsCentreAndCountsTheFish() {
        // A two-block-wide tank at x 0 and 1, z 4, placed by the player.
        for (int x = 0; x < 2; x++) ModTestSupport.place(player, ModBlocks.FISH_TANK_BLOCK, new BlockPos(x, 64, 4));
        ModTestSupport.tick(level, 2);
        var tank = (FishTankBlockEntity) level.getBlockEntity(new BlockPos(0, 64, 4));
        // Opened with no fish, the tank has no egg cycle; without food required, kelp pays for one
        // (and the first kelp put in fills the food bar).
        FishTankBlockTest.openMenu(player, new BlockPos(0, 64, 4));
        player.closeContainer();
        ModConfig.Server.REQUIRE_FOOD = false;
        tank.setItem(FishTankBlockEntity.FOOD_SLOT, new ItemStack(Items.DRIED_KELP, 3));
        // The count is taken after setup so that the release can be checked as exactly one more.
        int before = tank.getFishCount();

        var fish = spawn(EntityType.TROPICAL_FISH, 0.5, 64, 2.5);
        aimAt(fish.getEyePosition());
        use(false);
        // A tropical fish gets a second tooltip line for its kept pattern.
        assertEquals(List.of("Fish: Tropical Fish", "Pattern and colors kept"), tooltip());

        // (1.0, 64.5, 4.5) is the shared edge of the two blocks, at mid-height, which is the
        // centre of the two-wide tank; the fish is released at exactly that point.
        aimAt(new Vec3(1.0, 64.5, 4.5));
        assertEquals(InteractionResult.SUCCESS, use(true));
        Entity released = level.getAllEntities().stream().filter(e -> e.getType() == EntityType.TROPICAL_FISH).findFirst().orElseThrow();
        assertEquals(new Vec3(1.0, 64.5, 4.5), released.position());
        assertEquals(before + 1, tank.getFishCount());
        // The released fish starts one egg cycle, which uses one kelp and lasts 12000 ticks.
        ModTestSupport.tick(level, 3);
        // Of the three kelp, one fills the food bar and one pays for the egg cycle, which leaves
        // 1.
        assertEquals(1, tank.getItem(FishTankBlockEntity.FOOD_SLOT).getCount());
        assertNull(FishBagItem.getFishData(bag));
        // The bag stack stays in the hand, emptied but not replaced.
        assertSame(bag, player.getItemInHand(InteractionHand.MAIN_HAND));

        // An empty bag is refused by the tank and falls back to a plain release, which fails.
        assertEquals(InteractionResult.FAIL, use(true));
        // The refused use leaves the fish count unchanged.
        assertEquals(before + 1, tank.getFishCount());
    }
}
