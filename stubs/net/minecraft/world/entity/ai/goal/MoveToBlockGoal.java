package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.LevelReader;

/**
 * Stand-in for Minecraft's goal of walking to the nearest valid block within range: the mob
 * walks on top of the block; the goal gives up after 1200 ticks and waits 200 to 400 ticks before
 * searching again.
 */
public abstract class MoveToBlockGoal extends Goal {
    protected final PathfinderMob mob;
    public final double speedModifier;
    protected int nextStartTick;
    protected int tryTicks;
    protected BlockPos blockPos = BlockPos.ZERO;
    private boolean reachedTarget;
    private final int searchRange;
    private final int verticalSearchRange;

    public MoveToBlockGoal(PathfinderMob mob, double speedModifier, int searchRange) {
        this(mob, speedModifier, searchRange, 1);
    }

    public MoveToBlockGoal(PathfinderMob mob, double speedModifier, int searchRange, int verticalSearchRange) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.searchRange = searchRange;
        this.verticalSearchRange = verticalSearchRange;
    }

    @Override
    public boolean canUse() {
        if (nextStartTick > 0) {
            nextStartTick--;
            return false;
        }
        nextStartTick = 200 + mob.getRandom().nextInt(200);
        return findNearestBlock();
    }

    @Override
    public boolean canContinueToUse() {
        return tryTicks >= -1200 && tryTicks <= 1200 && isValidTarget(mob.level(), blockPos);
    }

    @Override
    public void start() {
        moveMobToBlock();
        tryTicks = 0;
    }

    protected void moveMobToBlock() {
        mob.getNavigation().moveTo(blockPos.getX() + 0.5, blockPos.getY() + 1, blockPos.getZ() + 0.5, speedModifier);
    }

    @Override
    public void tick() {
        BlockPos target = blockPos.above();
        if (target.getCenter().distanceToSqr(mob.position().add(0, 0.5, 0)) > 1.0) {
            reachedTarget = false;
            tryTicks++;
            // The path is sent again only once navigation is done, while Minecraft sends it again
            // every 40 try ticks.
            if (mob.getNavigation().isDone()) moveMobToBlock();
        } else {
            reachedTarget = true;
            tryTicks--;
        }
    }

    protected boolean isReachedTarget() {
        return reachedTarget;
    }

    protected boolean findNearestBlock() {
        BlockPos origin = mob.blockPosition();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int dy = -verticalSearchRange; dy <= verticalSearchRange; dy++) {
            for (int dx = -searchRange; dx <= searchRange; dx++) {
                for (int dz = -searchRange; dz <= searchRange; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    double distance = pos.distSqr(origin);
                    // Keeps the nearest valid block by squared distance and makes no
                    // home-restriction check, while Minecraft scans outward, takes the first valid
                    // block and skips those outside the mob's home.
                    if (distance < bestDistance && isValidTarget(mob.level(), pos)) {
                        best = pos;
                        bestDistance = distance;
                    }
                }
            }
        }
        if (best == null) return false;
        blockPos = best;
        return true;
    }

    protected abstract boolean isValidTarget(LevelReader level, BlockPos pos);
}
