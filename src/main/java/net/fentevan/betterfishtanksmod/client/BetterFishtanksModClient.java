package net.fentevan.betterfishtanksmod.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.fentevan.betterfishtanksmod.block.entity.ModBlockEntities;
import net.fentevan.betterfishtanksmod.client.renderer.FishTankBlockEntityRenderer;
import net.fentevan.betterfishtanksmod.fluid.ModFluidTypes;
import net.fentevan.betterfishtanksmod.fluid.ModFluids;
import net.fentevan.betterfishtanksmod.network.ModMessages;
import net.fentevan.betterfishtanksmod.screen.AquaristTableScreen;
import net.fentevan.betterfishtanksmod.screen.FishTankScreen;
import net.fentevan.betterfishtanksmod.screen.ModMenuTypes;

/**
 * Client entry point; runs once on the client and wires screens, fluid rendering, block entity
 * renderers, client packets, item-model properties and extra models.
 */
public class BetterFishtanksModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Binds the fish tank menu type to its screen so opening the menu on the client shows
        // FishTankScreen.
        MenuScreens.register(ModMenuTypes.FISH_TANK_MENU, FishTankScreen::new);
        // Register the Aquarist's Table menu screen.
        MenuScreens.register(ModMenuTypes.AQUARIST_TABLE_MENU, AquaristTableScreen::new);

        // --- Translucent lava fluid rendering ---

        // 1. Define the still and flowing Materials
        var lavaStillMaterial = new Material(ModFluidTypes.LAVA_STILL_RL, true);
        // The same flag as the still material is passed for the flowing texture, so both halves of
        // the fluid are treated alike.
        var lavaFlowMaterial = new Material(ModFluidTypes.LAVA_FLOWING_RL, true);

        // 2. Create the Unbaked Model
        // It takes the Materials and then a Tint handler (using a lambda/function)
        var unbakedLavaFluidModel = new FluidModel.Unbaked(
                lavaStillMaterial, 
                lavaFlowMaterial,
                lavaStillMaterial,
                (stateInTheWorld) -> 0xFFFFFF
        );
        
        // 3. Register the Model with the Fabric API
        FluidRenderingRegistry.register(ModFluids.SOURCE_TRANSLUCENT_LAVA, 
                ModFluids.FLOWING_TRANSLUCENT_LAVA, 
                unbakedLavaFluidModel); 

        // Without this registration fish tank block entities have no renderer and their contents
        // are not drawn.
        BlockEntityRendererRegistry.register(ModBlockEntities.FISH_TANK_ENTITY, FishTankBlockEntityRenderer::new);

        // Registers client-side packet receivers, such as the one that ends in ClientPacketHandler
        // page sync.
        ModMessages.registerClient();

        // Register the fish bag's "full" conditional item-model property.
        ClientEvents.register();

        // Register the standalone decoration and flooring models with Fabric's model loading.
        ModelLoadingPlugin.register(ClientDecorationUtils::registerModels);
    }
}
