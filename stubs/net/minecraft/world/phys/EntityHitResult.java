package net.minecraft.world.phys;

/**
 * Stand-in for Minecraft's ray hit on an entity, as handed to the use-entity callback.
 */
public class EntityHitResult extends HitResult {
    /**
     * Holds no entity, unlike Minecraft's.
     */
    public EntityHitResult(Vec3 location) {
        super(location);
    }

    @Override
    public Type getType() {
        return Type.ENTITY;
    }
}
