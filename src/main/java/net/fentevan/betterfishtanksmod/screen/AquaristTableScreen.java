/*
 * Draws the client-side screen for AquaristTableMenu and handles its input. Three tab buttons
 * switch the table's GUI type locally and also send PacketSetGuiType to the server, and the
 * background texture follows that type. FOOD and EGG draw a progress bar. DECO draws the available
 * deco recipes as a scrollable 3×3 grid. Clicking a cell applies the choice locally through
 * clickMenuButton and sends it to the server through handleInventoryButtonClick. Drag and wheel
 * scrolling share scrollOffs (0–1) and derive startIndex, which always stays a multiple of 3.
 */
package net.fentevan.betterfishtanksmod.screen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.fentevan.betterfishtanksmod.network.ModMessages;
import net.fentevan.betterfishtanksmod.network.PacketSetGuiType;
import net.fentevan.betterfishtanksmod.screen.guitype.GuiType;
import net.fentevan.betterfishtanksmod.screen.widget.GuiButton;

public class AquaristTableScreen extends AbstractContainerScreen<AquaristTableMenu> {
    /**
     * Filled in the static block for DECO, FOOD and EGG; a type with no entry gets a null texture.
     */
    private static final Map<GuiType, Identifier> TEXTURES = new HashMap<>();

    private GuiButton decoButton;
    private GuiButton foodButton;
    private GuiButton eggButton;

    /**
     * 0 shows the first row of recipes, 1 shows the last.
     */
    private float scrollOffs;
    private boolean scrolling;
    /**
     * Index of the first recipe shown in the grid, kept a multiple of 3 so rows stay aligned.
     */
    private int startIndex;
    private boolean displayRecipes;

    static {
        TEXTURES.put(GuiType.DECO, Identifier.fromNamespaceAndPath("betterfishtanks", "textures/gui/aquarist_station/aquarist_station_gui_deco.png"));
        TEXTURES.put(GuiType.FOOD, Identifier.fromNamespaceAndPath("betterfishtanks", "textures/gui/aquarist_station/aquarist_station_gui_food.png"));
        TEXTURES.put(GuiType.EGG,  Identifier.fromNamespaceAndPath("betterfishtanks", "textures/gui/aquarist_station/aquarist_station_gui_egg.png"));
    }

    public AquaristTableScreen(AquaristTableMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle, 176, 166);
    }

    @Override
    protected void init() {
        super.init();
        // Moving the title and inventory labels to x = -1000 keeps them off-screen.
        this.titleLabelX = -1000;
        this.inventoryLabelX = -1000;

        // Tabs stack at y 8, 31 and 54, each 23 px tall, so they touch; each uses its own v offset
        // in the texture.
        this.decoButton = new GuiButton(leftPos + 8, topPos + 8, 52, 23, 176, 169, button -> setGuiType(GuiType.DECO));
        this.foodButton = new GuiButton(leftPos + 8, topPos + 31, 52, 23, 176, 29, button -> setGuiType(GuiType.FOOD));
        this.eggButton = new GuiButton(leftPos + 8, topPos + 54, 52, 23, 176, 99, button -> setGuiType(GuiType.EGG));

        this.addRenderableWidget(decoButton);
        this.addRenderableWidget(foodButton);
        this.addRenderableWidget(eggButton);

        // Disables the tab of the current type, so the open tab can't be clicked again.
        updateButtonStates();
        this.displayRecipes = menu.blockEntity.getGuiType() == GuiType.DECO;
    }

    private void setGuiType(GuiType guiType) {
        // The ordinal is sent to the server while the local block entity changes at once, so the
        // screen redraws in the new mode without waiting.
        ModMessages.sendToServer(new PacketSetGuiType(menu.blockEntity.getBlockPos(), guiType.ordinal()));
        menu.blockEntity.setGuiType(guiType);
        updateButtonStates();
        this.displayRecipes = guiType == GuiType.DECO;
    }

    private void updateButtonStates() {
        GuiType currentGui = menu.blockEntity.getGuiType();
        decoButton.active = (currentGui != GuiType.DECO);
        foodButton.active = (currentGui != GuiType.FOOD);
        eggButton.active = (currentGui != GuiType.EGG);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        GuiType currentGui = menu.blockEntity.getGuiType();
        Identifier texture = TEXTURES.get(currentGui);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        if (currentGui == GuiType.FOOD || currentGui == GuiType.EGG) {
            int progress = menu.getScaledProgress();
            // Draws the bar from texture (176, 0) as 8 px wide and `progress` px tall, so it grows
            // downward.
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, leftPos + 130, topPos + 28, 176, 0, 8, progress, 256, 256);
        } else if (currentGui == GuiType.DECO) {
            int scrollbarX = leftPos + 136;
            int scrollbarY = topPos + 16;
            if (displayRecipes) {
                List<ItemStack> recipes = menu.blockEntity.getAvailableDecoRecipes();
                int recipeCount = recipes.size();

                // With more than 9 recipes the thumb uses u 185, otherwise u 193. scrollOffs moves
                // it down by up to 41 px.
                int uScroll = recipeCount > 9 ? 185 : 193;
                guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, scrollbarX, scrollbarY + (int) (41.0F * this.scrollOffs), uScroll, 0, 8, 14, 256, 256);

                int recipeX = leftPos + 90;
                int recipeY = topPos + 16;
                int selectedRecipe = menu.getSelectedRecipeIndex();

                // Draws at most 9 cells from startIndex. Example: i = startIndex + 4 is cell 4,
                // which is column 1, row 1, at (recipeX + 15, recipeY + 16).
                for (int i = this.startIndex; i < this.startIndex + 9 && i < recipeCount; ++i) {
                    int cell = i - this.startIndex;
                    int cellX = recipeX + cell % 3 * 15;
                    int cellY = recipeY + cell / 3 * 16;
                    int cellV = 166;
                    // Cell background v is 166 normally, 182 when selected and 198 when hovered;
                    // being selected wins over hover.
                    if (i == selectedRecipe) {
                        cellV += 16;
                    } else if (pMouseX >= cellX && pMouseY >= cellY && pMouseX < cellX + 16 && pMouseY < cellY + 16) {
                        cellV += 32;
                    }

                    guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, cellX, cellY, 0, cellV, 16, 16, 256, 256);
                    guiGraphics.item(recipes.get(i), cellX + 1, cellY + 1);
                }
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isInsideWindow) {
        double mouseX = event.x();
        double mouseY = event.y();

        if (menu.blockEntity.getGuiType() == GuiType.DECO) {
            // A new press always ends any earlier thumb drag before testing what was hit.
            this.scrolling = false;
            if (this.displayRecipes) {
                int recipeX = leftPos + 90;
                int recipeY = topPos + 16;
                List<ItemStack> recipes = menu.blockEntity.getAvailableDecoRecipes();

                for(int i = this.startIndex; i < this.startIndex + 9 && i < recipes.size(); ++i) {
                    int cell = i - this.startIndex;
                    double offsetX = mouseX - (recipeX + cell % 3 * 15);
                    double offsetY = mouseY - (recipeY + cell / 3 * 16);
                    if (offsetX >= 0.0D && offsetY >= 0.0D && offsetX < 16.0D && offsetY < 16.0D) {
                        // Clicking the cell that is already selected sends -1, which deselects it.
                        // The local call gives instant feedback, and handleInventoryButtonClick
                        // repeats it on the server.
                        int indexToClick = (menu.getSelectedRecipeIndex() == i) ? -1 : i;
                        menu.clickMenuButton(this.minecraft.player, indexToClick);
                        Minecraft.getInstance().gameMode.handleInventoryButtonClick(menu.containerId, indexToClick);
                        return true;
                    }
                }

                int scrollbarX = leftPos + 136;
                int scrollbarY = topPos + 16;
                // The hit area is the whole 8×53 track, not just the thumb.
                if (this.canScroll() && mouseX >= scrollbarX && mouseX < scrollbarX + 8 && mouseY >= scrollbarY && mouseY < scrollbarY + 53) {
                    this.scrolling = true;
                }
            }
        }
        return super.mouseClicked(event, isInsideWindow);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double pDragX, double pDragY) {
        if (this.scrolling && this.canScroll()) {
            double mouseY = event.y();
            int trackTop = topPos + 16;
            int trackBottom = trackTop + 53;
            // Centers the 15 px thumb on the cursor over a 38 px travel. Example: cursor at
            // trackTop + 26.5 gives 19 / 38 = 0.5; with 14 recipes (2 off-screen rows) startIndex
            // is (int)(0.5 * 2 + 0.5) * 3 = 3.
            this.scrollOffs = ((float) mouseY - trackTop - 7.5F) / (trackBottom - trackTop - 15.0F);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            this.startIndex = (int) (this.scrollOffs * this.getOffscreenRows() + 0.5D) * 3;
            return true;
        }
        return super.mouseDragged(event, pDragX, pDragY);
    }

    @Override
    public boolean mouseScrolled(double pMouseX, double pMouseY, double pScrollX, double pScrollY) {
        if (this.canScroll()) {
            int offscreenRows = this.getOffscreenRows();
            // One wheel notch moves scrollOffs by 1 / offscreenRows, about one row; scrolling up
            // (positive pScrollY) moves toward the top.
            this.scrollOffs = (float) (this.scrollOffs - pScrollY / offscreenRows);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            this.startIndex = (int) (this.scrollOffs * offscreenRows + 0.5D) * 3;
            return true;
        }
        return super.mouseScrolled(pMouseX, pMouseY, pScrollX, pScrollY);
    }

    /**
     * Needs more than 9 recipes, which also keeps getOffscreenRows at least 1, so the division in
     * mouseScrolled never divides by zero.
     */
    private boolean canScroll() {
        return this.displayRecipes && this.menu.blockEntity.getAvailableDecoRecipes().size() > 9;
    }

    private int getOffscreenRows() {
        // Ceiling of count / 3 minus the three visible rows. Example: 10 recipes gives 4 - 3 = 1.
        return (this.menu.blockEntity.getAvailableDecoRecipes().size() + 3 - 1) / 3 - 3;
    }


    @Override
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int pMouseX, int pMouseY) {

    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }
}
