/*
 * Adds a tank-feeding goal to villagers by injecting at the end of the AbstractVillager
 * constructor, so the inherited goal selector has already been set up; other AbstractVillager
 * subtypes are left without the goal.
 */
package net.fentevan.betterfishtanksmod.mixin;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;
import net.fentevan.betterfishtanksmod.entity.ai.FeedFishTankGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractVillager.class)
public abstract class VillagerMixin extends AgeableMob {
    /**
     * Exists only so the class compiles as an AgeableMob subclass; mixin constructors are not
     * merged into the target.
     */
    protected VillagerMixin(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    // Villagers walk to a nearby fish tank that is below full food and feed it
    @Inject(method = "<init>",at=@At("TAIL"))
    private void betterfishtanks$addFeedFishTankGoal(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not statically a Villager,
        // though at runtime this is the target instance.
        if ((Object) this instanceof Villager villager) {
            this.goalSelector.addGoal(2, new FeedFishTankGoal(villager, 0.6D));
        }
    }
}
