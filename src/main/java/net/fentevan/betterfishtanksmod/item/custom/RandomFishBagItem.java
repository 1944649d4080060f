/*
 * A single-use bag that, used while sneaking, spawns one random aquatic mob in front of the player
 * and turns into an empty fish bag. The type is drawn uniformly from a copy of the shared fish
 * pool, or from a fixed list of six types when the pool is empty. Some types are then adjusted:
 * turtles are always babies, tropical fish get a random pattern and two colours, and axolotls get
 * a random variant and are babies about 55% of the time. The creation, spawn and item swap all
 * happen on the server.
 */
package net.fentevan.betterfishtanksmod.item.custom;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.fish.TropicalFish;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.Vec3;
import net.fentevan.betterfishtanksmod.datagen.custom.RandomFishPool;
import net.fentevan.betterfishtanksmod.item.ModItems;

import org.slf4j.Logger;

public class RandomFishBagItem extends Item {
    private static final Logger LOGGER = LogUtils.getLogger();

    public RandomFishBagItem(Properties properties) {
        // Forces a stack size of one, so replacing the held item later consumes exactly one bag.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!player.isShiftKeyDown()) {
            // Without sneaking the item does nothing and returns PASS.
            return InteractionResult.PASS;
        }

        if (level.isClientSide()) {
            // The client reports success; the server alone spawns the mob and swaps the item.
            return InteractionResult.SUCCESS;
        }

        // The pool is copied into a new list, so adding the fallback types never changes the
        // shared pool.
        List<EntityType<? extends Mob>> catchableFish = new ArrayList<>(RandomFishPool.getFishPool());

        if (catchableFish.isEmpty()) {
            LOGGER.warn("RandomFishPool was empty. Using hardcoded fallback list.");
            player.sendSystemMessage(Component.literal("Warning: Main fish pool empty, using fallback."));

            catchableFish.add(EntityType.COD);
            catchableFish.add(EntityType.SALMON);
            catchableFish.add(EntityType.TROPICAL_FISH);
            catchableFish.add(EntityType.PUFFERFISH);
            catchableFish.add(EntityType.AXOLOTL);
            catchableFish.add(EntityType.TURTLE);
        }

        if (catchableFish.isEmpty()) {
            LOGGER.error("FATAL: Fallback fish list is also empty. Cannot spawn a fish.");
            player.sendSystemMessage(Component.literal("Error: Fallback fish list is empty!"));
            return InteractionResult.FAIL;
        }

        Random random = new Random();
        // nextInt(size) gives an index from 0 to size-1, so each entry has the same chance; the
        // non-empty check above keeps size above zero.
        EntityType<?> randomFishType = catchableFish.get(random.nextInt(catchableFish.size()));

        Entity entity = randomFishType.create(level, EntitySpawnReason.SPAWNER);

        // If creation yields null, the bag is kept and nothing is spawned.
        if (entity == null) {
            LOGGER.error("Failed to create entity for {}", randomFishType.getDescriptionId());
            return InteractionResult.FAIL;
        }

        // --- Variant and Stage Logic ---

        if (entity instanceof Turtle turtle) {
            turtle.setBaby(true);
        }

        if (entity instanceof TropicalFish) {
            // The pattern and both colours are drawn independently, so the base and pattern
            // colours can be the same.
            TropicalFish.Pattern pattern = TropicalFish.Pattern.values()[random.nextInt(TropicalFish.Pattern.values().length)];
            DyeColor baseColor = DyeColor.values()[random.nextInt(DyeColor.values().length)];
            DyeColor patternColor = DyeColor.values()[random.nextInt(DyeColor.values().length)];

            TropicalFish.Variant variant = new TropicalFish.Variant(pattern, baseColor, patternColor);

            CompoundTag compoundTag = new CompoundTag();
            // The three choices are packed into one int under "Variant", which the load call below
            // applies to the fish.
            compoundTag.putInt("Variant", variant.getPackedId());

            entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), compoundTag));
        }

        if (entity instanceof Axolotl axolotl) {
            CompoundTag axolotlTag = new CompoundTag();
            // The variant is stored as an index from 0 to one less than the number of axolotl
            // variants.
            axolotlTag.putInt("Variant", random.nextInt(Axolotl.Variant.values().length));
            entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), axolotlTag));

            // nextFloat returns a value in [0, 1), so this is true about 55% of the time.
            if (random.nextFloat() <= 0.55F) {
                axolotl.setBaby(true);
            }
        }

        // --- Spawning Logic ---

        Vec3 spawnPos = player.getEyePosition().add(player.getLookAngle().scale(1.5));
        // The mob is placed 1.5 blocks along the look direction from the player's eyes, at that
        // height, with no check of what block is there.
        entity.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
        level.addFreshEntity(entity);

        // The held bag is replaced with a new, empty fish bag, so this item is used up after one
        // spawn.
        player.setItemInHand(hand, new ItemStack(ModItems.FISH_BAG));

        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // Every random bag shows the same grey line; no stack data is read.
        tooltip.accept(Component.translatable("tooltip.betterfishtanks.random_fish_bag")
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xA0A0A0))));
    }
}
