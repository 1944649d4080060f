package net.minecraft.world.entity.animal.fish;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's pufferfish: it puffs up (with its sound) when a scary mob comes within
 * two blocks.
 */
public class Pufferfish extends AbstractFish {
    private int puffState;

    public Pufferfish(EntityType<? extends Pufferfish> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new PufferfishPuffGoal(this));
    }

    public int getPuffState() {
        return puffState;
    }

    public void setPuffState(int puffState) {
        this.puffState = puffState;
    }

    static boolean isScary(LivingEntity entity) {
        if (entity instanceof Player player) return !player.isCreative() && !player.isSpectator();
        return !(entity instanceof WaterAnimal);
    }

    static class PufferfishPuffGoal extends Goal {
        private final Pufferfish fish;

        PufferfishPuffGoal(Pufferfish fish) {
            this.fish = fish;
        }

        @Override
        public boolean canUse() {
            return !fish.level().getEntitiesOfClass(LivingEntity.class, fish.getBoundingBox().inflate(2.0), Pufferfish::isScary).isEmpty();
        }

        @Override
        public void start() {
            if (fish.getPuffState() == 0) fish.playSound(SoundEvents.PUFFER_FISH_BLOW_UP, 1.0F, 1.0F);
            // The puff state goes straight to 1 and nothing lowers it again, while in Minecraft
            // the fish swells to full puff and deflates once no threat is near.
            fish.setPuffState(1);
        }
    }
}
