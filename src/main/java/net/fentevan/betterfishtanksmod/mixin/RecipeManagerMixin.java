/*
 * Mixin on RecipeManager. After apply has built the recipe map, it replaces that map with the one
 * OtherModTankRecipeRemover.filter returns.
 */
package net.fentevan.betterfishtanksmod.mixin;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.fentevan.betterfishtanksmod.util.OtherModTankRecipeRemover;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeManager.class)
public class RecipeManagerMixin {
    @Shadow private RecipeMap recipes;
    // Takes other mods' fish tank recipes out of the loaded recipes, by the config's keywords
    @Inject(method = "apply",at=@At("TAIL"))
    private void betterfishtanks$removeOtherModTankRecipes(CallbackInfo ci) {
        // Injecting at TAIL means the filter sees the fully loaded map. This happens each time
        // apply runs.
        this.recipes = OtherModTankRecipeRemover.filter(this.recipes);
    }
}
