package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's entity: type, level, position, motion, rotation, a few flags, and its
 * save data.
 */
public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private UUID uuid = UUID.randomUUID();
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private Component customName;
    private RemovalReason removalReason;
    private SoundEvent lastSound;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Does nothing in this stub, while Minecraft's tick runs the entity's base update.
     */
    public void tick() {
    }

    public RandomSource getRandom() {
        // Draws from the level's random here, while Minecraft gives each entity its own random
        // source.
        return level.getRandom();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    /** Steps along the look direction from the eyes and stops at the first block that is not air. */
    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        Vec3 eye = getEyePosition();
        Vec3 look = getLookAngle();
        BlockPos previous = BlockPos.containing(eye);
        for (double travelled = 0; travelled <= distance; travelled += 0.05) {
            Vec3 point = eye.add(look.scale(travelled));
            BlockPos pos = BlockPos.containing(point);
            if (!level.getBlockState(pos).isAir()) {
                Direction face = Direction.UP;
                for (Direction d : Direction.values()) if (pos.relative(d).equals(previous)) face = d;
                return new BlockHitResult(point, face, pos, false);
            }
            previous = pos;
        }
        Vec3 end = eye.add(look.scale(distance));
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end));
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID id) {
        this.uuid = id;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    /**
     * Only records the sound for getLastSound, while Minecraft plays it in the level; getLastSound
     * has no Minecraft counterpart.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        this.lastSound = sound;
    }

    /** The last sound this entity played, for reading back in a run. */
    public SoundEvent getLastSound() {
        return lastSound;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (level != null) level.onEntityRemoved(this);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /**
     * These keys differ from Minecraft's, which writes Pos and Rotation as lists and UUID as ints
     * and also saves motion and other state.
     */
    public boolean saveWithoutId(ValueOutput output) {
        ValueOutput pos = output.child("Pos");
        pos.putDouble("x", x);
        pos.putDouble("y", y);
        pos.putDouble("z", z);
        output.putFloat("YRot", yRot);
        output.putFloat("XRot", xRot);
        output.putString("UUID", uuid.toString());
        output.putBoolean("Invulnerable", invulnerable);
        if (customName != null) output.putString("CustomName", customName.getString());
        addAdditionalSaveData(output);
        return true;
    }

    public void load(ValueInput input) {
        input.child("Pos").ifPresent(pos -> setPos(pos.getDoubleOr("x", x), pos.getDoubleOr("y", y), pos.getDoubleOr("z", z)));
        yRot = input.getFloatOr("YRot", yRot);
        xRot = input.getFloatOr("XRot", xRot);
        input.getString("UUID").ifPresent(id -> uuid = UUID.fromString(id));
        invulnerable = input.getBooleanOr("Invulnerable", invulnerable);
        input.getString("CustomName").ifPresent(name -> customName = Component.literal(name));
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
