package net.fentevan.betterfishtanksmod.item;

import net.minecraft.world.food.FoodProperties;

public class ModFoodProperties {

     /**
      * The cooked shrimp gives more nutrition and saturation than the raw one, at 6 and 3.5
      * against 4 and 2.2, as saturation is nutrition times the modifier times two.
      */
     public static final FoodProperties MINI_SHRIMP_RAW= new FoodProperties.Builder()
            .nutrition(4)
            .saturationModifier(0.275f)
            .build();

    public static final FoodProperties MINI_SHRIMP_COOKED= new FoodProperties.Builder()
            .nutrition(6)
            .saturationModifier(0.292f)
            .build();

}
