package net.fentevan.betterfishtanksmod.event;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;

public class ModEvents {

    public static void register() {
        registerPlayerEvents();
        // Aquatic mobs do not hurt each other inside a fish tank unless fish hunting is allowed
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> ModEntityEvents.onFishDamage(entity, source));
    }

    private static void registerPlayerEvents() {
        // Clear invulnerability on player join
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            if (player.isInvulnerable()) {
                player.setInvulnerable(false);
            }
        });

        // Clear invulnerability of living entities used with a bucket
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            ItemStack itemStack = player.getItemInHand(hand);
            // This covers every BucketItem, including empty and water buckets, and any living
            // entity. Only invulnerability is cleared.
            if (itemStack.getItem() instanceof BucketItem && entity instanceof LivingEntity) {
                entity.setInvulnerable(false);
            }
            // PASS lets vanilla and other handlers still process the interaction.
            return InteractionResult.PASS;
        });
    }
}
