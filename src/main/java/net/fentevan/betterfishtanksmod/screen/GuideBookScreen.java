/*
 * Shows a paged in-game guide: a fixed list of pages is built once in the constructor, and the
 * integer index currentPage picks which one is drawn and which widgets exist. The arrow buttons
 * move the index and call updateButtons, which rebuilds the widget list and lets the three config
 * pages add their own toggle buttons. Each frame, extractBackground blits the current page's
 * texture and extractRenderState draws its text on top. Config toggles do not change ModConfig
 * locally; they send the new value to the server with PacketUpdateConfig and relabel the button.
 */
package net.fentevan.betterfishtanksmod.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.network.PacketUpdateConfig;

@Environment(EnvType.CLIENT)
public class GuideBookScreen extends Screen {

    /**
     * Holds the plain page background in its top-left 192x192 area, and below that the arrow
     * button sprites that ArrowButton reads at v 192 and 205.
     */
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("betterfishtanks", "textures/gui/guidebook_empty_page.png");

    /**
     * Index into pages; the arrow handlers keep it between 0 and pages.size() - 1, so the
     * pages.get calls in rendering and updateButtons never go out of range.
     */
    private int currentPage;
    /**
     * List order is reading order; the constructor fills it once and it is never changed
     * afterwards.
     */
    private final List<Page> pages = new ArrayList<>();
    private Button nextButton;
    private Button prevButton;

    /**
     * Matches the 192x192 page area of the textures and is used to center the book on screen.
     */
    private final int imageWidth = 192;
    private final int imageHeight = 192;
    /**
     * Set in init and read by the config pages to place their buttons, so these are only valid
     * after init has run.
     */
    private int leftPos;
    private int topPos;

    // Defining pages within the book
    private static class Page {
        /**
         * Left non-final so the texture-page subclasses, whose super constructor passes an empty
         * title, can assign their real title afterwards.
         */
        protected Component title;
        protected final Component text;
        protected final ItemStack icon;

        public Page(Component title, Component text, ItemStack icon) {

            this.title = title;
            this.text = text;
            this.icon = icon;

        }

        /**
         * The x and y arguments are the book's top-left corner; 96 is half of the 192-pixel width,
         * so a bold title 60 pixels wide starts at x + 66 and is centered. The 16-pixel icon at x
         * + 88 is centered the same way, and the text column from x + 36 to x + 156 leaves 36
         * pixels on each side.
         */
        public void render(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY) {

            Component boldTitle = this.title.copy().withStyle(ChatFormatting.BOLD);
            int titleWidth = Minecraft.getInstance().font.width(boldTitle);
            guiGraphics.text(Minecraft.getInstance().font, boldTitle, x + 96 - (titleWidth / 2), y + 15, 0xFFC3B59D, false);

            if (!this.icon.isEmpty()) guiGraphics.item(this.icon, x + 88, y + 30);

            drawWrapped(guiGraphics, this.text, x + 36, y + 55, 120, 0xD5C8B3);

        }
    }

    /**
     * Base for pages that bring their own full background; extractBackground detects this type and
     * blits pageTexture in place of the plain texture.
     */
    private static class CustomTexturePage extends Page {

        protected final Identifier pageTexture;

        /**
         * Starts with an empty title, text and icon because subclasses keep their own text fields
         * and draw them themselves.
         */
        public CustomTexturePage(Identifier pageTexture) {
            super(Component.empty(), Component.empty(), ItemStack.EMPTY);
            this.pageTexture = pageTexture;
        }

        /**
         * Draws nothing over the texture; subclasses that need text override it.
         */
        @Override
        public void render(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY) {

        }
    }

    private static class FishtankUIPage extends CustomTexturePage {

        private final Component topText;
        private final Component bottomText;

        public FishtankUIPage(Identifier pageTexture, Component title, Component topText, Component bottomText) {
            super(pageTexture);
            this.title = title;
            this.topText = topText;
            this.bottomText = bottomText;
        }

        /**
         * The top text is squeezed into an 80-pixel column starting at x + 80, and the bottom text
         * goes in the full 120-pixel column lower down at y + 134, leaving the space in between
         * free for the texture.
         */
        @Override
        public void render(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY) {

            Component boldTitle = this.title.copy().withStyle(ChatFormatting.BOLD);
            int titleWidth = Minecraft.getInstance().font.width(boldTitle);
            guiGraphics.text(Minecraft.getInstance().font, boldTitle, x + 96 - (titleWidth / 2), y + 15, 0xFFC3B59D, false);

            drawWrapped(guiGraphics, this.topText, x + 80, y + 30, 80, 0xD5C8B3);
            drawWrapped(guiGraphics, this.bottomText, x + 36, y + 134, 120, 0xD5C8B3);
        }
    }

    private static class FishtankUI2Page extends CustomTexturePage {

        private final Component topText;
        private final Component centerText;
        private final Component bottomText;

        public FishtankUI2Page(Identifier pageTexture, Component title, Component topText, Component centerText, Component bottomText) {
            super(pageTexture);
            this.title = title;
            this.topText = topText;
            this.centerText = centerText;
            this.bottomText = bottomText;
        }

        /**
         * Three text blocks are laid out: a 110-wide intro under the title, a narrow 77-wide
         * column from x + 83 to x + 160, and a full-width block at y + 119.
         */
        @Override
        public void render(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY) {

            Component boldTitle = this.title.copy().withStyle(ChatFormatting.BOLD);
            int titleWidth = Minecraft.getInstance().font.width(boldTitle);
            guiGraphics.text(Minecraft.getInstance().font, boldTitle, x + 96 - (titleWidth / 2), y + 15, 0xFFC3B59D, false);

            drawWrapped(guiGraphics, this.topText, x + 36, y + 25, 110, 0xD5C8B3);
            drawWrapped(guiGraphics, this.centerText, x + 83, y + 55, 77, 0xD5C8B3);
            drawWrapped(guiGraphics, this.bottomText, x + 36, y + 119, 120, 0xD5C8B3);
        }
    }

    private static class WelcomePage extends Page {
        public WelcomePage(Component title, Component text, ItemStack icon) {
            super(title, text, icon);
        }

        /**
         * The two heading lines come from fixed translation keys, so the title passed to the
         * constructor is stored but not drawn here.
         */
        @Override
        public void render(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
            Component line1 = Component.translatable("guide.betterfishtanks.intro.welcome").withStyle(ChatFormatting.BOLD);
            Component line2 = Component.translatable("guide.betterfishtanks.intro.mod_name").withStyle(ChatFormatting.BOLD);

            // The 1.2 scale applies to every later draw until popMatrix, so it is pushed here and
            // popped before the icon and body text, which keep normal size.
            graphics.pose().pushMatrix();
            graphics.pose().scale(1.2F, 1.2F);

            int line1Width = Minecraft.getInstance().font.width(line1);
            int line2Width = Minecraft.getInstance().font.width(line2);

            // The positions are divided by 1.2 so that, once scaled, they land on the same screen
            // spot; the unscaled width is halved in scaled space. For x = 100 and a 50-pixel line:
            // 196 / 1.2 - 25 = 138.3, cast to 138, which on screen is 165.6, and the line spans 60
            // pixels, so its center is about 196.
            graphics.text(Minecraft.getInstance().font, line1, (int)((x + 96) / 1.2F - line1Width / 2F), (int)((y + 15) / 1.2F), 0xFF2D9285, false);
            graphics.text(Minecraft.getInstance().font, line2, (int)((x + 96) / 1.2F - line2Width / 2F), (int)((y + 25) / 1.2F), 0xFF2D9285, false);
            graphics.pose().popMatrix();

            // The icon sits lower than on a normal page (y + 45 instead of y + 30) to clear the
            // two-line heading.
            if (!this.icon.isEmpty()) graphics.item(this.icon, x + 88, y + 45);

            drawWrapped(graphics, this.text, x + 36, y + 70, 120, 0xD5C8B3);
        }
    }

    private static class ConfigPageGeneral extends Page {
        public ConfigPageGeneral() {
            super(Component.translatable("guide.betterfishtanks.config.general.title"), Component.empty(), ItemStack.EMPTY);
        }

        /**
         * Called by updateButtons each time this page becomes current, after the widget list was
         * cleared, so its buttons exist only while it is shown. Buttons are only added for a
         * creative player; without op rights (canUseGameMasterBlocks) they are added but greyed
         * out. Rows are 20 pixels tall at offsets 0, 25 and 50, which leaves 5-pixel gaps.
         */
        public void init(GuideBookScreen screen) {
            Minecraft mc = Minecraft.getInstance();
            // A null player counts as neither creative nor op, so no buttons appear.
            boolean isCreative = mc.player != null && mc.player.isCreative();
            boolean hasOp = mc.player != null && mc.player.canUseGameMasterBlocks();

            int yStart = screen.topPos + 40;
            int xStart = screen.leftPos + 33;

            if (isCreative) {
                Button requireFoodBtn = screen.addRenderableWidget(Button.builder(
                        Component.translatable("guide.betterfishtanks.config.require_food", ModConfig.Server.REQUIRE_FOOD),
                        btn -> {
                            // hasOp is captured when the page is opened, and the handler checks it
                            // again as well as the button being inactive.
                            if (hasOp) {
                                // The new value is derived from the current ModConfig value, not
                                // from the button label, and ModConfig is not written here.
                                boolean newVal = !ModConfig.Server.REQUIRE_FOOD;
                                PacketUpdateConfig.sendToServer("requireFood", String.valueOf(newVal));
                                btn.setMessage(Component.translatable("guide.betterfishtanks.config.require_food", newVal));
                            }
                        }).bounds(xStart, yStart, 126, 20).build());
                requireFoodBtn.active = hasOp;

                Button waterUnitBtn = screen.addRenderableWidget(Button.builder(
                        Component.translatable("guide.betterfishtanks.config.water_unit", ModConfig.Server.waterDisplayUnit.name()),
                        btn -> {
                            if (hasOp) {
                                ModConfig.WaterUnit current = ModConfig.Server.waterDisplayUnit;
                                // Steps to the next enum constant, and the modulo wraps the last
                                // constant back to the first.
                                ModConfig.WaterUnit next = ModConfig.WaterUnit.values()[(current.ordinal() + 1) % ModConfig.WaterUnit.values().length];
                                PacketUpdateConfig.sendToServer("waterDisplayUnit", next.name());
                                btn.setMessage(Component.translatable("guide.betterfishtanks.config.water_unit", next.name()));
                            }
                        }).bounds(xStart, yStart + 25, 126, 20).build());
                waterUnitBtn.active = hasOp;

                Button entityRenderBtn = screen.addRenderableWidget(Button.builder(
                        Component.translatable("guide.betterfishtanks.config.entity_render", ModConfig.Server.USE_ENTITY_WATER_RENDERING),
                        btn -> {
                            if (hasOp) {
                                boolean newVal = !ModConfig.Server.USE_ENTITY_WATER_RENDERING;
                                // The key is sent exactly as written; the server side must match
                                // it character for character.
                                PacketUpdateConfig.sendToServer("useEntityWaterRendering", String.valueOf(newVal));
                                btn.setMessage(Component.translatable("guide.betterfishtanks.config.entity_render_experimental", newVal));
                            }
                        }).bounds(xStart, yStart + 50, 126, 20).build());
                entityRenderBtn.active = hasOp;
            }
        }

        /**
         * The title is drawn the same way as on an ordinary Page. A non-creative player sees the
         * creative-only notice in place of the buttons, while a null player sees neither.
         */
        @Override
        public void render(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY) {
            Component boldTitle = this.title.copy().withStyle(ChatFormatting.BOLD);
            int titleWidth = Minecraft.getInstance().font.width(boldTitle);
            guiGraphics.text(Minecraft.getInstance().font, boldTitle, x + 96 - (titleWidth / 2), y + 15, 0xFFC3B59D, false);

            if (Minecraft.getInstance().player != null && !Minecraft.getInstance().player.isCreative()) {
                drawWrapped(guiGraphics, Component.translatable("guide.betterfishtanks.config.creative_only"), x + 36, y + 55, 120, 0xD5C8B3);
            }
        }
    }

    private static class ConfigPageCapture extends Page {
        public ConfigPageCapture() {
            super(Component.translatable("guide.betterfishtanks.config.capture.title"), Component.empty(), ItemStack.EMPTY);
        }

        /**
         * Same layout and rules as the general config page: buttons only in creative, active only
         * with op rights, rows 25 pixels apart, and rebuilt each time the page is shown.
         */
        public void init(GuideBookScreen screen) {
            Minecraft mc = Minecraft.getInstance();
            boolean isCreative = mc.player != null && mc.player.isCreative();
            boolean hasOp = mc.player != null && mc.player.canUseGameMasterBlocks();

            int yStart = screen.topPos + 40;
            int xStart = screen.leftPos + 33;

            if (isCreative) {
                // This page labels its buttons with literal English text joined to the boolean,
                // unlike the translated labels on the general page.
                Button drownedBtn = screen.addRenderableWidget(Button.builder(Component.literal("Drowned: " + ModConfig.Server.ALLOW_DROWNED_CAPTURE),
                        btn -> {
                            if (hasOp) {
                                // Toggles the capture flag and sends it as a string; the label
                                // shows the sent value straight away.
                                boolean newVal = !ModConfig.Server.ALLOW_DROWNED_CAPTURE;
                                PacketUpdateConfig.sendToServer("allowDrownedCapture", String.valueOf(newVal));
                                btn.setMessage(Component.literal("Drowned: " + newVal));
                            }
                        }).bounds(xStart, yStart, 126, 20).build());
                drownedBtn.active = hasOp;

                Button guardianBtn = screen.addRenderableWidget(Button.builder(Component.literal("Guardians: " + ModConfig.Server.ALLOW_GUARDIAN_CAPTURE),
                        btn -> {
                            if (hasOp) {
                                boolean newVal = !ModConfig.Server.ALLOW_GUARDIAN_CAPTURE;
                                PacketUpdateConfig.sendToServer("allowGuardianCapture", String.valueOf(newVal));
                                btn.setMessage(Component.literal("Guardians: " + newVal));
                            }
                        }).bounds(xStart, yStart + 25, 126, 20).build());
                guardianBtn.active = hasOp;

                Button whaleBtn = screen.addRenderableWidget(Button.builder(Component.literal("Whales: " + ModConfig.Server.ALLOW_WHALE_CAPTURE),
                        btn -> {
                            if (hasOp) {
                                boolean newVal = !ModConfig.Server.ALLOW_WHALE_CAPTURE;
                                PacketUpdateConfig.sendToServer("allowWhaleCapture", String.valueOf(newVal));
                                btn.setMessage(Component.literal("Whales: " + newVal));
                            }
                        }).bounds(xStart, yStart + 50, 126, 20).build());
                whaleBtn.active = hasOp;
            }
        }

        @Override
        public void render(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY) {
            Component boldTitle = this.title.copy().withStyle(ChatFormatting.BOLD);
            int titleWidth = Minecraft.getInstance().font.width(boldTitle);
            guiGraphics.text(Minecraft.getInstance().font, boldTitle, x + 96 - (titleWidth / 2), y + 15, 0xFFC3B59D, false);

            if (Minecraft.getInstance().player != null && !Minecraft.getInstance().player.isCreative()) {
                drawWrapped(guiGraphics, Component.translatable("guide.betterfishtanks.config.creative_only"), x + 36, y + 55, 120, 0xD5C8B3);
            }
        }
    }

    /**
     * Two toggles only, so its rows use offsets 0 and 25.
     */
    private static class ConfigPageBehavior extends Page {
        public ConfigPageBehavior() {
            super(Component.translatable("guide.betterfishtanks.config.behavior.title"), Component.empty(), ItemStack.EMPTY);
        }

        public void init(GuideBookScreen screen) {
            Minecraft mc = Minecraft.getInstance();
            boolean isCreative = mc.player != null && mc.player.isCreative();
            boolean hasOp = mc.player != null && mc.player.canUseGameMasterBlocks();

            int yStart = screen.topPos + 40;
            int xStart = screen.leftPos + 33;

            if (isCreative) {
                Button fishHuntingBtn = screen.addRenderableWidget(Button.builder(Component.literal("Fish Hunting: " + ModConfig.Server.ALLOW_FISH_HUNTING),
                        btn -> {
                            if (hasOp) {
                                boolean newVal = !ModConfig.Server.ALLOW_FISH_HUNTING;
                                PacketUpdateConfig.sendToServer("allowFishHunting", String.valueOf(newVal));
                                btn.setMessage(Component.literal("Fish Hunting: " + newVal));
                            }
                        }).bounds(xStart, yStart, 126, 20).build());
                fishHuntingBtn.active = hasOp;

                Button pufferfishBtn = screen.addRenderableWidget(Button.builder(Component.literal("Pufferfish Puffing: " + ModConfig.Server.ALLOW_PUFFERFISH_PUFFING),
                        btn -> {
                            if (hasOp) {
                                boolean newVal = !ModConfig.Server.ALLOW_PUFFERFISH_PUFFING;
                                PacketUpdateConfig.sendToServer("allowPufferfishPuffing", String.valueOf(newVal));
                                btn.setMessage(Component.literal("Pufferfish Puffing: " + newVal));
                            }
                        }).bounds(xStart, yStart + 25, 126, 20).build());
                pufferfishBtn.active = hasOp;
            }
        }

        @Override
        public void render(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY) {
            Component boldTitle = this.title.copy().withStyle(ChatFormatting.BOLD);
            int titleWidth = Minecraft.getInstance().font.width(boldTitle);
            guiGraphics.text(Minecraft.getInstance().font, boldTitle, x + 96 - (titleWidth / 2), y + 15, 0xFFC3B59D, false);

            if (Minecraft.getInstance().player != null && !Minecraft.getInstance().player.isCreative()) {
                drawWrapped(guiGraphics, Component.translatable("guide.betterfishtanks.config.creative_only"), x + 36, y + 55, 120, 0xD5C8B3);
            }
        }
    }

    /**
     * Pages are built here rather than in init, so they survive later init calls; the screen
     * starts on the first page.
     */
    public GuideBookScreen() {
        super(Component.translatable("item.betterfishtanks.guide_book"));
        this.currentPage = 0;
        initPages();
    }

    /**
     * Wraps text with font.split into lines at most width pixels wide and moves each line down by
     * the font's line height. The color is ORed with 0xFF000000 so callers can pass an RGB value
     * without alpha, for example 0xD5C8B3 becomes opaque 0xFFD5C8B3.
     */
    private static void drawWrapped(GuiGraphicsExtractor g, Component text, int x, int y, int width, int color) {
        int cy = y;
        for (FormattedCharSequence line : Minecraft.getInstance().font.split(text, width)) {
            g.text(Minecraft.getInstance().font, line, x, cy, color | 0xFF000000, false);
            cy += Minecraft.getInstance().font.lineHeight;
        }
    }

    /**
     * Adds the pages in reading order: welcome, item pages, the two UI pages with their own
     * textures, and the three config pages last.
     */
    private void initPages() {

        // Builds a fish bag stack whose custom data holds a StoredEntity compound with id
        // minecraft:cod, to serve as the welcome page icon.
        ItemStack filledFishBag = new ItemStack(ModItems.FISH_BAG);
        CompoundTag tag = new CompoundTag();
        CompoundTag storedEntity = new CompoundTag();
        storedEntity.putString("id", "minecraft:cod");
        tag.put("StoredEntity", storedEntity);
        filledFishBag.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        this.pages.add(new WelcomePage(Component.translatable("guide.betterfishtanks.intro.title"), Component.translatable("guide.betterfishtanks.intro.text"), filledFishBag));
        this.pages.add(new Page(Component.translatable("guide.betterfishtanks.fishtank.title"), Component.translatable("guide.betterfishtanks.fishtank.text"), new ItemStack(ModBlocks.FISH_TANK_BLOCK)));
        this.pages.add(new FishtankUIPage(Identifier.fromNamespaceAndPath("betterfishtanks", "textures/gui/guidebook_gui1_page.png"),
                Component.translatable("guide.betterfishtanks.fishtank_ui.title"),
                Component.translatable("guide.betterfishtanks.fishtank_ui.page1.text1"),
                Component.translatable("guide.betterfishtanks.fishtank_ui.page1.text2")));
        this.pages.add(new FishtankUI2Page(Identifier.fromNamespaceAndPath("betterfishtanks", "textures/gui/guidebook_gui2_page.png"),
                Component.translatable("guide.betterfishtanks.fishtank_ui.title"),
                Component.translatable("guide.betterfishtanks.fishtank_ui.page2.text1"),
                Component.translatable("guide.betterfishtanks.fishtank_ui.page2.text2"),
                Component.translatable("guide.betterfishtanks.fishtank_ui.page2.text3")));
        this.pages.add(new Page(Component.translatable("guide.betterfishtanks.fishbag.title"), Component.translatable("guide.betterfishtanks.fishbag.text"), new ItemStack(ModItems.FISH_BAG)));
        this.pages.add(new Page(Component.translatable("guide.betterfishtanks.aquarist_table.title"), Component.translatable("guide.betterfishtanks.aquarist_table.text"), new ItemStack(ModBlocks.AQUARIST_TABLE)));
        this.pages.add(new Page(Component.translatable("guide.betterfishtanks.fisheggs.title"), Component.translatable("guide.betterfishtanks.fisheggs.text"), new ItemStack(ModItems.COMMON_FISH_EGG)));
        this.pages.add(new Page(Component.translatable("guide.betterfishtanks.food.title"), Component.translatable("guide.betterfishtanks.food.text"), new ItemStack(ModItems.FOOD_FLAKES_CONTAINER)));
        this.pages.add(new Page(Component.translatable("guide.betterfishtanks.randomfishbag.title"), Component.translatable("guide.betterfishtanks.randomfishbag.text"), new ItemStack(ModItems.RANDOM_FISH_BAG)));
        this.pages.add(new Page(Component.translatable("guide.betterfishtanks.decorations.title"), Component.translatable("guide.betterfishtanks.decorations.text"), new ItemStack(ModItems.DECO_STRUCTURE_CAVE_STONE_AMETHYST)));

        this.pages.add(new ConfigPageGeneral());
        this.pages.add(new ConfigPageCapture());
        this.pages.add(new ConfigPageBehavior());
    }

    /**
     * Runs when the screen is laid out. It centers the book using integer division, so a
     * 427-pixel-wide screen gives leftPos (427 - 192) / 2 = 117. It creates both arrows before
     * calling updateButtons, which needs them.
     */
    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        // The bounds check in the handler keeps currentPage from going below 0, even though the
        // button is hidden on the first page.
        this.prevButton = this.addRenderableWidget(new ArrowButton(this.leftPos + 38, this.topPos + 159, false, button -> {
            if (this.currentPage > 0) {
                this.currentPage--;
                updateButtons();
            }
        }));

        this.nextButton = this.addRenderableWidget(new ArrowButton(this.leftPos + 120, this.topPos + 159, true, button -> {
            // Stops at the last index so pages.get never gets an index past the end.
            if (this.currentPage < this.pages.size() - 1) {
                this.currentPage++;
                updateButtons();
            }
        }));

        updateButtons();
    }

    /**
     * Must run after any change to currentPage. The arrows are shown only when there is a page in
     * that direction. The widget list is then cleared so the previous config page's buttons
     * disappear, both arrows are added again, and only a config page adds buttons of its own.
     */
    private void updateButtons() {
        this.prevButton.visible = this.currentPage > 0;
        this.nextButton.visible = this.currentPage < this.pages.size() - 1;

        this.clearWidgets();
        this.addRenderableWidget(this.prevButton);
        this.addRenderableWidget(this.nextButton);

        Page current = this.pages.get(this.currentPage);
        // Each config page type has its own init method, so the current page is matched against
        // each type in turn; other pages add nothing.
        if (current instanceof ConfigPageGeneral configGen) configGen.init(this);
        else if (current instanceof ConfigPageCapture configCap) configCap.init(this);
        else if (current instanceof ConfigPageBehavior configBeh) configBeh.init(this);
    }

    /**
     * Uses the plain TEXTURE unless the current page is a CustomTexturePage. It copies the 192x192
     * region at u/v 0,0 from a 256x256 texture sheet.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        Identifier currentTexture = TEXTURE;
        Page currentPageObj = this.pages.get(this.currentPage);

        if (currentPageObj instanceof CustomTexturePage customTexturePage) {
            currentTexture = customTexturePage.pageTexture;
        }

        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, currentTexture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
    }

    /**
     * The superclass call runs first, and the page content is drawn after it, using the book's
     * top-left corner as the origin.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        this.pages.get(this.currentPage).render(guiGraphics, this.leftPos, this.topPos, mouseX, mouseY);
    }

    /**
     * Returning false keeps the game running while the book is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Image-only page arrow, 23x13 pixels, with an empty label.
     */
    private static class ArrowButton extends Button {
        private final boolean isNext;
        public ArrowButton(int x, int y, boolean isNext, Button.OnPress onPress) {
            super(x, y, 23, 13, Component.empty(), onPress, DEFAULT_NARRATION);
            this.isNext = isNext;
        }

        @Override
        public void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            // u moves one sprite width (23) to the right for the hover frame, and v picks the
            // next-arrow row at 192 or the previous-arrow row at 205. Each row is 13 tall, so the
            // rows sit directly under the 192-pixel page area of TEXTURE.
            int u = this.isHovered() ? 23 : 0;
            int v = this.isNext ? 192 : 205;
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.getX(), this.getY(), u, v, 23, 13, 256, 256);
        }

        /**
         * Plays a book page-turn sound instead of the default button click.
         */
        @Override
        public void playDownSound(SoundManager handler) {
            handler.play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
        }
    }
}
