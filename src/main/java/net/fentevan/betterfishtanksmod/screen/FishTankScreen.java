/*
 * Draws the fish tank menu on the client. It picks one of two background textures according to the
 * food config, then draws the progress arrow and, when food is required, a food bar from the
 * menu's data values. It prints the fish count and the fluid level above the slots. Two page
 * buttons send the requested page (current page minus or plus one) to the server with the tank's
 * position. Their enabled state is recomputed on init, on every tick and on every frame.
 */
package net.fentevan.betterfishtanksmod.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.network.PacketChangeFishTankPage;
import net.fentevan.betterfishtanksmod.screen.widget.ImageButton;

public class FishTankScreen extends AbstractContainerScreen<FishTankMenu> {
    private static final Identifier TEXTURE_NO_FOOD =
            Identifier.fromNamespaceAndPath("betterfishtanks",
                    "textures/gui/fish_tank_gui.png");

    private static final Identifier TEXTURE_WITH_FOOD =
            Identifier.fromNamespaceAndPath("betterfishtanks",
                    "textures/gui/fish_tank_gui_food.png");

    public final FishTankBlockEntity blockEntity;
    private ImageButton prevPageButton;
    private ImageButton nextPageButton;

    public FishTankScreen(FishTankMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
        this.blockEntity = menu.blockEntity;
    }

    @Override
    protected void init() {
        super.init();
        // Moving the labels far off-screen keeps the base class from drawing them.
        this.titleLabelX = -1000; // Hide title
        this.inventoryLabelX = -1000; // Hide inventory label

        // Initialize page buttons
        prevPageButton = new ImageButton(leftPos + 36, topPos + 62, 7, 9, 176, 69, 9, TEXTURE_WITH_FOOD, true, button -> {
            // The page is not changed locally; the request goes to the server, and the button's
            // active state keeps it from asking beyond the first page.
            PacketChangeFishTankPage.sendToServer(blockEntity.getBlockPos(), menu.getCurrentPage() - 1);
        });
        addRenderableWidget(prevPageButton);

        // Both buttons take their sprites from the food texture regardless of the food config.
        nextPageButton = new ImageButton(leftPos + 44, topPos + 62, 7, 9, 176, 96, 9, TEXTURE_WITH_FOOD, false, button -> {
            PacketChangeFishTankPage.sendToServer(blockEntity.getBlockPos(), menu.getCurrentPage() + 1);
        });
        addRenderableWidget(nextPageButton);

        updateButtonVisibility();
    }

    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Use the appropriate texture based on whether food is required
        Identifier texture = menu.needsFood() ? TEXTURE_WITH_FOOD : TEXTURE_NO_FOOD;

        // Copies the full 176 by 166 panel from the top-left of the 256 by 256 texture.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED,texture, leftPos, topPos,
                0, 0, imageWidth, imageHeight, 256, 256);

        // Render progress arrow in its original position
        renderProgressArrow(guiGraphics, texture);

        // Render the food bar if needed
        if (menu.needsFood()) {
            renderFoodBar(guiGraphics);
        }
    }

    private void renderProgressArrow(GuiGraphicsExtractor guiGraphics, Identifier texture) {
        // Draws the arrow from its top edge down, with the height taken from getScaledProgress, so
        // it grows downward as the work advances.
        int progress = menu.getScaledProgress();
        // Progress arrow at 160, 32
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, leftPos + 160, topPos + 32, 176, 0, 9, progress, 256, 256);
    }

    private void renderFoodBar(GuiGraphicsExtractor guiGraphics) {
        int foodLevel = menu.getFoodLevel();
        int maxFoodLevel = menu.getMaxFoodLevel();

        // Skips drawing when max food is 0, which avoids dividing by zero; ceil gives any positive
        // food level at least one pixel, for example 1 of 100 gives ceil(0.37) = 1.
        if (maxFoodLevel > 0) {
            // Calculate bar height - ensure at least 1 pixel when there is food
            int foodBarHeight = (int) Math.ceil(((float) foodLevel / maxFoodLevel) * 37);

            // The bar is bottom-aligned in both places: with height 10 it is drawn from topPos +
            // 59, and the source rows run from v 57 up to v 67.
            if (foodBarHeight > 0) {
                // Bar occupies 32 to 69 (37 pixels)

                // Calculate destination position
                int y = topPos + 32 + (37 - foodBarHeight);

                // Calculate source position in texture (bottom-aligned)
                int v = 67 - foodBarHeight;

                // Position texture at fixed location (127 x-position)
                guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE_WITH_FOOD,
                        leftPos + 127, y,  // x position controls where bar is drawn
                        176, v, 9, foodBarHeight, 256, 256);
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);

        // Add text displays
        int x = (width - imageWidth) / 2;
        // Recomputes the same centered origin that leftPos and topPos hold.
        int y = (height - imageHeight) / 2;

        int color = 0xFF404040;

        // Draw fish count (centered on 18px wide block starting at 86)
        int fishCount = menu.getFishCount();
        String fishText = "Fish: " + fishCount;
        int fishTextWidth = font.width(fishText);
        // Centers the text on an 18-pixel span; wider text gets a negative offset, for example
        // width 40 gives (18 - 40) / 2 = -11, so the text starts at x + 75.
        guiGraphics.text(font, fishText, x + 86 + (18 - fishTextWidth) / 2, y + 15, color, false);

        // Draw water/lava level
        String fluidText = "Water: ";
        // Only translucent lava switches the label; every other fluid type is shown as water.
        if (menu.blockEntity.getFluidType() == FishTankBlock.FluidType.TRANSLUCENT_LAVA) {
            fluidText = "Lava: ";
        }
        fluidText = fluidText + menu.blockEntity.getFormattedWaterLevel();
        guiGraphics.text(font, fluidText, leftPos + 8, topPos + 73, color, false);
        
        // Refresh page button state
        updateButtonVisibility();
    }
    
    /**
     * The null checks cover calls made before init has created the buttons.
     */
    private void updateButtonVisibility() {
        if (prevPageButton != null) {
            prevPageButton.active = menu.hasPreviousPage();
        }
        if (nextPageButton != null) {
            nextPageButton.active = menu.hasNextPage();
        }
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // Refreshing each tick lets the buttons follow page and capacity values as they arrive
        // from the server.
        updateButtonVisibility();
    }

    public void onPageChanged() {
        updateButtonVisibility();
    }

    @Override
    public FishTankMenu getMenu() {
        return menu;
    }
}
