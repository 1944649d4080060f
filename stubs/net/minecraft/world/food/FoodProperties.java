package net.minecraft.world.food;

/**
 * Stand-in for Minecraft's food values.
 */
public record FoodProperties(int nutrition, float saturation) {
    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int value) {
            this.nutrition = value;
            return this;
        }

        public Builder saturationModifier(float value) {
            this.saturationModifier = value;
            return this;
        }

        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F);
        }
    }
}
