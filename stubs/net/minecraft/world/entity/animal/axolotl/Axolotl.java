package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Stand-in for Minecraft's axolotl and its colour variant, saved as "Variant".
 */
public class Axolotl extends Animal implements Bucketable {
    private Variant variant = Variant.LUCY;

    public Axolotl(EntityType<? extends Axolotl> type, Level level) {
        super(type, level);
    }

    public Variant getVariant() {
        return variant;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Variant", variant.ordinal());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        int id = input.getIntOr("Variant", variant.ordinal());
        // Id 7 wraps to GOLD here; Minecraft gives LUCY for ids out of range.
        variant = Variant.values()[Math.floorMod(id, Variant.values().length)];
    }

    public enum Variant {
        LUCY, WILD, GOLD, CYAN, BLUE
    }
}
