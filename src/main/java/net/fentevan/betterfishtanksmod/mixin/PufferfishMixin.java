/*
 * Injects at the head of the pufferfish puff goal's canUse check; when it sets a return value the
 * original check is skipped, otherwise the vanilla logic runs unchanged.
 */
package net.fentevan.betterfishtanksmod.mixin;

import net.minecraft.world.entity.animal.fish.Pufferfish;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.entity.animal.fish.Pufferfish$PufferfishPuffGoal")
public class PufferfishMixin {
    /**
     * The pufferfish that owns this goal, shadowed from the target inner class.
     */
    @Shadow @Final private Pufferfish fish;
    // Keeps pufferfish from puffing up inside a fish tank unless the config allows it
    @Inject(method = "canUse",at=@At("HEAD"),cancellable = true)
    private void betterfishtanks$disablePuffGoal(CallbackInfoReturnable<Boolean> cir) {
        if (!ModConfig.Server.ALLOW_PUFFERFISH_PUFFING) {
            if (fish.level().getBlockState(fish.blockPosition()).is(ModBlocks.FISH_TANK_BLOCK)) {
                // Setting a return value on the cancellable callback ends canUse early with false,
                // so the puff goal cannot start while the fish is in a tank.
                cir.setReturnValue(false);
            }
        }
    }
}
