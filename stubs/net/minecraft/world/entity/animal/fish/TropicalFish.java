package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Stand-in for Minecraft's tropical fish and its packed variant (pattern, base and pattern colour),
 * saved as "Variant".
 */
public class TropicalFish extends AbstractFish {
    private int packedVariant;

    public TropicalFish(EntityType<? extends TropicalFish> type, Level level) {
        super(type, level);
    }

    public Variant getVariant() {
        return Variant.fromPackedId(packedVariant);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Variant", packedVariant);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        packedVariant = input.getIntOr("Variant", packedVariant);
    }

    public enum Pattern {
        KOB, SUNSTREAK, SNOOPER, DASHER, BRINELY, SPOTTY, FLOPPER, STRIPEY, GLITTER, BLOCKFISH, BETTY, CLAYFISH
    }

    public record Variant(Pattern pattern, DyeColor baseColor, DyeColor patternColor) {
        public int getPackedId() {
            // The pattern is packed by its enum ordinal here, whereas Minecraft packs a pattern id
            // that also encodes the fish's body shape, so packed values differ.
            return pattern.ordinal() | baseColor.getId() << 16 | patternColor.getId() << 24;
        }

        static Variant fromPackedId(int id) {
            return new Variant(Pattern.values()[(id & 0xFFFF) % Pattern.values().length],
                    DyeColor.values()[(id >> 16) & 0xFF & 15], DyeColor.values()[(id >> 24) & 0xFF & 15]);
        }
    }
}
