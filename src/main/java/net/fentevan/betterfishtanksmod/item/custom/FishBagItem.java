/*
 * A bag that holds one living mob, stored as the mob's saved data inside the stack's custom data,
 * and puts it back into the world. On the server, using the bag without sneaking captures the
 * living mob nearest the player's line of sight within a small box, if the classifier allows it.
 * Sneaking first offers the stored fish to a fish tank the player is looking at, then falls back
 * to spawning it one block beside the player. Every read works on a copy of the custom-data tag,
 * and every change is written back with a new CustomData.
 */
package net.fentevan.betterfishtanksmod.item.custom;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.datagen.custom.FishClassifier;

public class FishBagItem extends Item {
    /**
     * Key for the whole saved entity compound inside the custom data. Its presence alone is what
     * capture, release, glint, tooltip and the static helpers treat as "bag is full".
     */
    private static final String STORED_ENTITY_KEY = "StoredEntity";

    public FishBagItem(Properties properties) {
        // Forces a stack size of one, so each bag carries exactly one stored entity.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // copyTag returns a mutable copy, so edits made by release or capture only take effect
        // once they are written back with stack.set.
        CompoundTag tag = customData.copyTag();

        if (!level.isClientSide()) {
            if (player.isShiftKeyDown()) {
                // Try releasing into the fish tank the player is looking at
                var hitResult = (BlockHitResult) player.pick(15.0D, 0.0F, false);
                // The picked position is tested below against both the block type and the block
                // entity type, so looking at any other block skips the tank path.
                BlockPos lookPos = hitResult.getBlockPos();
                BlockState lookState = level.getBlockState(lookPos);

                // Both checks must pass before the tank is asked to take the fish. If the tank
                // returns false, control falls through to a normal release rather than failing.
                if (lookState.getBlock() instanceof FishTankBlock && level.getBlockEntity(lookPos) instanceof FishTankBlockEntity fishTank) {
                    if (fishTank.releaseFishFromBag(player, hand)) {
                        return InteractionResult.SUCCESS;
                    }
                }

                // If no tank was targeted or it refused the fish, fall back to normal release
                return releaseEntity(level, player, stack, tag);

            } else {
                // Capture the mob the player is aiming at
                return captureEntity(level, player, stack, tag);
            }
        }
        // On the client nothing is changed; only the server branch above captures, releases or
        // edits the stack.
        return InteractionResult.SUCCESS;
    }

    private InteractionResult releaseEntity(Level level, Player player, ItemStack stack, CompoundTag tag) {
        if (tag.contains(STORED_ENTITY_KEY)) {
            // getCompound returns an Optional, and the empty-compound fallback keeps the method
            // going if the key holds something else.
            CompoundTag entityTag = tag.getCompound(STORED_ENTITY_KEY).orElse(new CompoundTag());

            // The type is resolved from the "id" string that captureEntity adds. The identity
            // mapper adds each loaded entity unchanged.
            Entity entity = EntityType.loadEntityRecursive(entityTag, level, EntitySpawnReason.LOAD, e -> e);

            // If loading gives null, the stored data stays in the bag and the method returns FAIL.
            if (entity != null) {
                Vec3 spawnPos = getSpawnPosition(player);
                entity.setPos(spawnPos.x, spawnPos.y + 0.5, spawnPos.z);
                level.addFreshEntity(entity);
                // The key is removed only after the entity is in the world, and the change is
                // saved by the stack.set call below.
                tag.remove(STORED_ENTITY_KEY);

                if (entity instanceof Turtle turtle) {
                    // The turtle's home is reset to the release block, so it treats where it was
                    // let out as home.
                    turtle.setHomePos(BlockPos.containing(spawnPos));
                }

                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                player.sendSystemMessage(Component.translatable("message.betterfishtanks.released", entity.getType().getDescription()));
                player.playSound(SoundEvents.GENERIC_SPLASH, 1.0F, 1.0F);
                return InteractionResult.SUCCESS;
            }
        }
        // Reached when the bag is empty or the stored data could not be loaded; no message is
        // sent.
        return InteractionResult.FAIL;
    }

    private InteractionResult captureEntity(Level level, Player player, ItemStack stack, CompoundTag tag) {
        // Refuses to capture while a mob is stored, so the existing data is never overwritten.
        if (tag.contains(STORED_ENTITY_KEY)) {
            player.sendSystemMessage(Component.translatable("message.betterfishtanks.bag_full"));
            return InteractionResult.FAIL;
        }

        double radius = 5.0D;
        // Candidates are live Mobs inside the player's bounding box grown by 5 blocks on every
        // side.
        AABB searchBox = player.getBoundingBox().inflate(radius);
        List<Mob> nearbyEntities = level.getEntitiesOfClass(Mob.class, searchBox, (e) -> e != null && e.isAlive());

        Vec3 lookVec = player.getLookAngle();
        Vec3 eyePos = player.getEyePosition();
        Mob bestTarget = null;
        // The dot product of unit vectors is never below -1, so nearly any candidate replaces this
        // starting value.
        double maxDot = -1.0D;

        for (var entity : nearbyEntities) {
            // Both vectors are unit length, so the dot product is the cosine of the angle between
            // the look direction and the direction to the mob's eyes. The best-aligned mob wins
            // whatever its distance.
            Vec3 toEntity = entity.getEyePosition().subtract(eyePos).normalize();
            double dot = lookVec.dot(toEntity);
            if (dot > maxDot) {
                maxDot = dot;
                bestTarget = entity;
            }
        }

        // A cosine of 0.85 allows roughly 32 degrees off the look line. A mob dead ahead scores
        // 1.0 and is chosen; one at 45 degrees scores about 0.71 and is rejected.
        double CATCH_THRESHOLD = 0.85D;
        if (bestTarget != null && maxDot > CATCH_THRESHOLD) {
            // Only the single best-aligned mob is checked; if the classifier rejects it, no other
            // candidate is tried.
            if (canCapture(bestTarget)) {
                // 1. Save the entity data
                TagValueOutput valueOutput = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
                // saveWithoutId leaves out the type id, and loadEntityRecursive needs that id to
                // rebuild the mob on release.
                bestTarget.saveWithoutId(valueOutput);
                CompoundTag entityData = valueOutput.buildResult();

                // 2. Add the ID manually
                entityData.putString("id", EntityType.getKey(bestTarget.getType()).toString());

                // 3. Put it into the bag
                tag.put(STORED_ENTITY_KEY, entityData);
                // The stack is updated before the mob is discarded, so the data is already in the
                // bag when the entity leaves the world.
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

                // 4. Remove the physical entity
                bestTarget.remove(Entity.RemovalReason.DISCARDED);

                // The removed entity is still readable here, only for its type description.
                player.sendSystemMessage(Component.translatable("message.betterfishtanks.caught", bestTarget.getType().getDescription()));
                player.playSound(SoundEvents.ITEM_PICKUP, 1.0F, 1.0F);
                return InteractionResult.SUCCESS;
            } else {
                player.sendSystemMessage(Component.translatable("message.betterfishtanks.cannot_catch", bestTarget.getType().getDescription()));
                return InteractionResult.FAIL;
            }
        }
        // Reached when no mob is in the box or none is within the look threshold.
        player.sendSystemMessage(Component.translatable("message.betterfishtanks.no_target"));
        return InteractionResult.FAIL;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();

        if (tag.contains(STORED_ENTITY_KEY)) {
            CompoundTag entityTag = tag.getCompound(STORED_ENTITY_KEY).orElse(new CompoundTag());
            // Lines are added only when the stored "id" parses and names a registered entity type;
            // otherwise the tooltip stays unchanged.
            Identifier entityId = Identifier.tryParse(entityTag.getString("id").orElse(""));

            if (entityId != null) {
                BuiltInRegistries.ENTITY_TYPE.getOptional(entityId).ifPresent(entityType -> {
                    tooltip.accept(Component.translatable("tooltip.betterfishtanks.fish", entityType.getDescription())
                            .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xA0A0A0))));

                    // Tropical fish get an extra fixed line; the stored variant value itself is
                    // not read here.
                    if (entityType == EntityType.TROPICAL_FISH) {
                        tooltip.accept(Component.translatable("tooltip.betterfishtanks.tropical_variant")
                                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xA0A0A0))));
                    }
                });
            }
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        // The enchanted glint shows exactly when a mob is stored.
        return tag.contains(STORED_ENTITY_KEY);
    }

    private boolean canCapture(Mob entity) {
        return FishClassifier.isCatchable(entity);
    }

    private Vec3 getSpawnPosition(Player player) {
        Vec3 direction = player.getLookAngle();
        Vec3 playerPos = player.position();
        // The offset snaps to whichever horizontal axis the look leans along more, and a tie goes
        // to z. A look of (0.6, 0, -0.8) gives offset (0, 0, -1). Looking straight down gives 0 on
        // both axes, so the mob appears at the player's own position.
        double offsetX = Math.abs(direction.x) > Math.abs(direction.z) ? Math.signum(direction.x) : 0.0D;
        double offsetZ = Math.abs(direction.z) >= Math.abs(direction.x) ? Math.signum(direction.z) : 0.0D;
        return new Vec3(playerPos.x + offsetX, playerPos.y, playerPos.z + offsetZ);
    }

    public static CompoundTag getFishData(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        if (tag.contains(STORED_ENTITY_KEY)) {
            // Returns part of a copied tag, so editing the result does not change the stack.
            // Returns null when the bag is empty.
            return tag.getCompound(STORED_ENTITY_KEY).orElse(null);
        }
        return null;
    }

    public static void removeFish(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        // The stack is written only when something was stored, so an empty bag is left untouched.
        if (tag.contains(STORED_ENTITY_KEY)) {
            tag.remove(STORED_ENTITY_KEY);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }
}
