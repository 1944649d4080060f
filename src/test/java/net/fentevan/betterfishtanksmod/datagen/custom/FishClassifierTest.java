package net.fentevan.betterfishtanksmod.datagen.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.mint_lib.fish.FishData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.turtle.Turtle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Covers the order in which isCatchable applies its rules. ModConfig.Server fields are static, so
 * the config is reset after each test to keep settings from leaking into the next one.
 */
class FishClassifierTest {
    private final ServerLevel level = ModTestSupport.newLevel();

    @AfterEach
    void reset() {
        ModTestSupport.resetConfig();
    }

    private Mob mob(EntityType<? extends Mob> type, String name) {
        Mob mob = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        // The mob stands in block (0, 64, 0), where the turtle case later places a tank.
        mob.setPos(0.5, 64, 0.5);
        if (name != null) mob.setCustomName(Component.literal(name));
        level.addFreshEntity(mob);
        return mob;
    }

    private boolean catchable(EntityType<? extends Mob> type, String name) {
        return FishClassifier.isCatchable(mob(type, name));
    }

    @Test
    void settingListsDecideFirstBlacklistThenTagOrIdThenName() {
        // The tag gets its members here, so the "#" entry works without data files.
        TagKey<EntityType<?>> pets = TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("examplemod", "tank_pets"));
        BuiltInRegistries.ENTITY_TYPE.bindTag(pets, EntityType.DROWNED);

        // The blacklist wins over an inclusion by id, matches case-insensitive substrings of the
        // id path or the shown name, and leaves other mobs alone.
        ModConfig.Server.BLACKLISTED_ENTITIES_BY_NAME = List.of("COD", "nemo");
        // "pig" has no namespace and matches nothing, while "minecraft:strider" matches.
        // "minecraft:cod" still loses to the blacklist.
        ModConfig.Server.CUSTOM_CATCHABLE_ENTITIES_BY_TAG = List.of("minecraft:cod", "#examplemod:tank_pets", "pig", "minecraft:strider");
        assertFalse(catchable(EntityType.COD, null));
        // "Nemo" is refused through its shown name; the id path "tropical_fish" does not contain
        // either entry.
        assertFalse(catchable(EntityType.TROPICAL_FISH, "Nemo"));
        assertTrue(catchable(EntityType.TROPICAL_FISH, "Dory"));

        // A tag entry or a full id lets in what the rules below refuse; an id without namespace
        // matches nothing.
        assertTrue(catchable(EntityType.DROWNED, null));
        assertTrue(catchable(EntityType.STRIDER, null));
        assertFalse(catchable(EntityType.PIG, null));

        // Names let in mobs, even monsters, by id path or shown name.
        ModConfig.Server.CUSTOM_CATCHABLE_ENTITIES_BY_TAG = List.of();
        // "Guardian" matches the id path "guardian" regardless of case, and "wilbur" matches the
        // shown name "Wilbur".
        ModConfig.Server.CUSTOM_CATCHABLE_ENTITIES_BY_NAME = List.of("Guardian", "wilbur");
        assertTrue(catchable(EntityType.GUARDIAN, null));
        assertTrue(catchable(EntityType.PIG, "Wilbur"));
        // With the tag list emptied, drowned is refused again even though the tag still binds it.
        assertFalse(catchable(EntityType.DROWNED, null));
    }

    @Test
    void settingsComeBeforeMonstersWhalesAndTurtles() {
        // With default settings, both are refused.
        assertFalse(catchable(EntityType.DROWNED, null));
        assertFalse(catchable(EntityType.GUARDIAN, null));
        // Monsters are refused before the keyword fallback could let a "fish" name in.
        assertFalse(catchable(EntityType.DROWNED, "Fishface"));
        // Whales are refused even when they are fish, and so are dolphins.
        assertFalse(catchable(EntityType.COD, "Tiny Whale"));
        assertFalse(catchable(EntityType.DOLPHIN, null));

        // Each setting lifts one refusal. The whale setting also covers dolphins and anything
        // shown with a whale name, even a pig.
        ModConfig.Server.ALLOW_DROWNED_CAPTURE = true;
        ModConfig.Server.ALLOW_GUARDIAN_CAPTURE = true;
        ModConfig.Server.ALLOW_WHALE_CAPTURE = true;
        assertTrue(catchable(EntityType.DROWNED, null));
        assertTrue(catchable(EntityType.GUARDIAN, null));
        assertTrue(catchable(EntityType.COD, "Tiny Whale"));
        assertTrue(catchable(EntityType.PIG, "Whale"));
        assertTrue(catchable(EntityType.DOLPHIN, null));

        // Turtles: babies, or grown ones already standing in a tank; a fishy name does not help.
        Turtle baby = (Turtle) mob(EntityType.TURTLE, null);
        baby.setBaby(true);
        // A baby turtle passes without a tank.
        assertTrue(FishClassifier.isCatchable(baby));
        assertFalse(catchable(EntityType.TURTLE, "Fish"));
        // This tank occupies the block where every mob from mob() stands, so the next grown turtle
        // counts as standing in a tank.
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), ModBlocks.FISH_TANK_BLOCK.defaultBlockState());
        assertTrue(catchable(EntityType.TURTLE, null));
    }

    @Test
    void waterMobsBucketablesAndTheKeywordFallback() {
        // These pass with no name and default settings.
        for (EntityType<? extends Mob> type : List.of(EntityType.AXOLOTL, EntityType.FROG, EntityType.TADPOLE, EntityType.PUFFERFISH)) {
            assertTrue(catchable(type, null), type.toString());
        }
        assertFalse(catchable(EntityType.PIG, null));
        assertFalse(catchable(EntityType.VILLAGER, null));
        assertFalse(catchable(EntityType.STRIDER, "Lucky"));
        // A squid lives in water but is refused without a fitting name.
        assertFalse(catchable(EntityType.SQUID, null));

        // Squids and land mobs pass by a "fish" name or the name of a mob that has a bucket.
        assertTrue(catchable(EntityType.SQUID, "Inkfish"));
        assertTrue(catchable(EntityType.PIG, "Goldfish"));
        // "Axolotl Fan" passes because it contains the name of a mob that has a bucket.
        assertTrue(catchable(EntityType.VILLAGER, "Axolotl Fan"));
        assertTrue(catchable(EntityType.STRIDER, "Tadpole"));

        // The fish library's item names count too, with underscores read as spaces.
        assertFalse(catchable(EntityType.PIG, "Neon Guppy"));
        // The library's map is shared static state. The entry is removed in finally so other tests
        // see the map unchanged. "neon_guppy" reads as "Neon Guppy".
        FishData.getFishGroupMap().put("examplemod:neon_guppy", FishData.FishGroup.TINY_FISH);
        try {
            assertTrue(catchable(EntityType.PIG, "Neon Guppy"));
        } finally {
            FishData.getFishGroupMap().remove("examplemod:neon_guppy");
        }
    }

    @Test
    void classificationsFileListsWaterMobsWithTheirRarity() throws Exception {
        // The generator writes to a path relative to the working directory, which the build sets
        // under target so the source tree is never written.
        Path cwd = Path.of("").toAbsolutePath();
        // A run from any other working directory would overwrite the real resource file, so the
        // test stops here.
        assertTrue(cwd.toString().contains("target"), cwd.toString());
        // The folder is made and the old file deleted, so the read below sees only this run's
        // output.
        Path file = Files.createDirectories(Path.of("src/main/resources/data/betterfishtanks")).resolve("fish_classifications.json");
        Files.deleteIfExists(file);
        ModTestSupport.start();

        FishClassifier.generateFishClassifications();

        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        for (String id : List.of("cod", "salmon", "tropical_fish", "pufferfish", "frog")) {
            assertEquals("common", json.get("minecraft:" + id).getAsString(), id);
        }
        assertEquals("uncommon", json.get("minecraft:turtle").getAsString());
        assertEquals("rare", json.get("minecraft:axolotl").getAsString());
        assertEquals("rare", json.get("minecraft:tadpole").getAsString());
        // Squids, dolphins, monsters, land mobs and the player are never listed.
        for (String id : List.of("squid", "glow_squid", "dolphin", "drowned", "guardian", "pig", "strider", "villager", "player")) {
            assertFalse(json.has("minecraft:" + id), id);
        }
    }
}
