package net.minecraft.world.entity.ai.goal;

/**
 * Stand-in for Minecraft's AI goal.
 */
public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }
}
