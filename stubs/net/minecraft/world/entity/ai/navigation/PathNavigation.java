package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's path navigation: moves the mob in a straight line toward the target,
 * a quarter block per tick at speed 1.
 */
public class PathNavigation {
    private final Mob mob;
    private Path path;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.path = new Path(BlockPos.containing(x, y, z));
        this.speed = speedModifier;
        return true;
    }

    public Path getPath() {
        return path;
    }

    public boolean isDone() {
        return path == null;
    }

    public void stop() {
        path = null;
        target = null;
    }

    /**
     * Moves the mob a straight step toward the target by setting its position, passing through
     * blocks, unlike Minecraft, which follows a computed path through the mob's move control.
     */
    public void tick() {
        if (path == null) return;
        Vec3 toTarget = target.subtract(mob.position());
        double step = 0.25 * speed;
        if (toTarget.length() <= step) {
            mob.setPos(target);
            stop();
        } else {
            mob.setPos(mob.position().add(toTarget.normalize().scale(step)));
        }
    }
}
