/*
 * Draws a fish tank block's contents on the client: its floor trim, at most one decoration model
 * or item, and, from the tank's master block, a translucent fluid volume spanning the whole
 * connected structure. extractRenderState runs first and copies what is needed from the block
 * entity and level into a FishTankRenderState snapshot: the fluid sprite and colour, the
 * decoration's block state and item, and the block state at every structure position. submit then
 * reads only that snapshot. Decorations are placed by combining a per-type DecoTransform table,
 * built in the constructor, with Y rotations taken from the stored facings. Fluid height comes
 * from filling the structure's Y layers bottom-up at 1000 units per block, and renderBlockFluid
 * emits camera-culled quads for each filled block in two passes.
 */
package net.fentevan.betterfishtanksmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock;
import net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.client.ClientDecorationUtils;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.fluid.ModFluids;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * The renderer runs in two phases, and submit depends on every field that extractRenderState
 * filled in earlier. Fluid geometry is produced only by the tank whose snapshot is marked master,
 * and its quads cover all the structure's blocks.
 */
public class FishTankBlockEntityRenderer implements BlockEntityRenderer<FishTankBlockEntity, FishTankBlockEntityRenderer.FishTankRenderState> {
    /**
     * Supplies the item model resolver used during extraction and the block model resolver used in
     * submit.
     */
    private final BlockEntityRendererProvider.Context context;
    /**
     * One translucent entity render type on the block atlas is shared by both fluid passes, so the
     * sprite chosen in extraction must come from that atlas.
     */
    private static final RenderType FLUID_RENDER_TYPE = RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS, false);

    /**
     * Scale is uniform on all three axes. Whether the offsets are in unscaled or scaled block
     * units depends on where each submit branch applies them relative to the scale.
     */
    private record DecoTransform(float scale, float transX, float transY, float transZ) {
        /**
         * Used by submit for any decoration type with no entry in customTransforms: no scaling and
         * no offset.
         */
        public static final DecoTransform DEFAULT = new DecoTransform(1.0f, 0f, 0f, 0f);
    }

    /**
     * Filled once in the constructor and only read afterwards. Several types share one
     * DecoTransform instance, which is safe because records are immutable.
     */
    private final Map<DecorationType, DecoTransform> customTransforms = new EnumMap<>(DecorationType.class);

    /**
     * The transform table must be built here because submit looks it up on every frame.
     */
    public FishTankBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.context = context;
        setupCustomTransforms();
    }

    
    /**
     * Assigns every listed decoration type its scale and offset. Types left out fall back to
     * DecoTransform.DEFAULT in submit, and a type put twice keeps the last value.
     */
    private void setupCustomTransforms() {
        // --- Vanilla Coral / Fans (FLOOR is flat) ---
        DecoTransform floorShrinkTransform = new DecoTransform(0.9f, 0f, 0.1f, 0f);
        // For block-backed decorations, scaling happens about the block centre and the offset is
        // applied after the scale. A model point p therefore ends at 0.5 + 0.9 × (p + offset −
        // 0.5); the model's bottom (y = 0) lands at 0.5 + 0.9 × (0.1 − 0.5) = 0.14.
        customTransforms.put(DecorationType.CORAL_FAN_TUBE, floorShrinkTransform);
        
        
        // --- HA Coral / Fans (FLOOR is flat) ---
        customTransforms.put(DecorationType.HA_SUN_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.HA_LEAF_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.HA_THORN_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.HA_BUTTON_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.HA_ROSE_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.HA_LOPHELIA_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.HA_TUBE_SPONGE, floorShrinkTransform);
        customTransforms.put(DecorationType.HA_GIANT_CLAM, floorShrinkTransform);

        // Small Anemones
        DecoTransform strawberryTransform = new DecoTransform(0.9f, 0f, -0.2f, 0f);
        // This anemone is drawn as an item, and there translation comes before scaling, so −0.2
        // moves it down a full 0.2 blocks from the centre before it is shrunk to 0.9.
        customTransforms.put(DecorationType.HA_STRAWBERRY_ANEMONE, strawberryTransform);
        // Large Anemones
        DecoTransform largeAnemoneTransform = new DecoTransform(1.8f, 0f, 0.1f, 0f);
        // Nearly doubles the item's size; the +0.1 lift is also applied unscaled because the item
        // branch translates before it scales.
        customTransforms.put(DecorationType.HA_ANEMONE, largeAnemoneTransform);
        customTransforms.put(DecorationType.HA_GIANT_GREEN_ANEMONE, largeAnemoneTransform);
        
        
        // --- UA Coral / Fans (FLOOR is flat) ---
        customTransforms.put(DecorationType.UA_ACAN_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_FINGER_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_STAR_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_MOSS_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_PETAL_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_BRANCH_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_ROCK_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_PILLOW_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_SILK_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_CHROME_CORAL, floorShrinkTransform);
        customTransforms.put(DecorationType.UA_PRISMARINE_CORAL, floorShrinkTransform);

        // --- Plants (FLOOR is flat, but needs Y-offset) ---
        DecoTransform plantTransform = new DecoTransform(1.0f, 0f, 0.1f, 0f);
        // Keeps full size and only raises the model. Through the block branch's scaled translate
        // the lift works out to exactly 0.1 blocks, since the scale is 1.
        customTransforms.put(DecorationType.HA_SARGASSUM, plantTransform);
        customTransforms.put(DecorationType.HA_SARGASSUM_PLANT, plantTransform);
        customTransforms.put(DecorationType.HA_BULL_KELP, plantTransform);
        customTransforms.put(DecorationType.HA_BULL_KELP_PLANT, plantTransform);
        customTransforms.put(DecorationType.HA_RED_ALGAE, plantTransform);
        customTransforms.put(DecorationType.HA_TALL_RED_ALGAE_BOTTOM, plantTransform);
        customTransforms.put(DecorationType.HA_TALL_RED_ALGAE_TOP, plantTransform);
        customTransforms.put(DecorationType.HA_SEA_LETTUCE, plantTransform);
        customTransforms.put(DecorationType.HA_TALL_SEA_LETTUCE_BOTTOM, plantTransform);
        customTransforms.put(DecorationType.HA_TALL_SEA_LETTUCE_TOP, plantTransform);
        customTransforms.put(DecorationType.HA_TUBE_WORM_1, plantTransform);
        customTransforms.put(DecorationType.HA_TUBE_WORM_2, plantTransform);
        customTransforms.put(DecorationType.HA_TUBE_WORM_3, plantTransform);
        customTransforms.put(DecorationType.HA_TUBE_WORM_4, plantTransform);

        // --- Vanilla Coral / Fans & HA coral fans (slightly smaller in block context) ---
        DecoTransform scale75Transform = new DecoTransform(0.75f, 0f, 0f, 0f);
        // No offset, so these fans shrink evenly toward the block centre: a model spanning 0 to 1
        // ends up spanning 0.125 to 0.875.
        customTransforms.put(DecorationType.CORAL_FAN_BRAIN, scale75Transform);
        customTransforms.put(DecorationType.CORAL_FAN_BUBBLE, scale75Transform);
        customTransforms.put(DecorationType.CORAL_FAN_HORN, scale75Transform);
        customTransforms.put(DecorationType.HA_SUN_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.HA_LEAF_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.HA_THORN_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.HA_BUTTON_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.HA_ROSE_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.HA_LOPHELIA_CORAL_FAN, scale75Transform);
        // --- UA coral fans (slightly smaller in block context) ---
        customTransforms.put(DecorationType.UA_ACAN_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_FINGER_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_STAR_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_MOSS_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_PETAL_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_BRANCH_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_ROCK_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_PILLOW_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_SILK_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_CHROME_CORAL_FAN, scale75Transform);
        customTransforms.put(DecorationType.UA_PRISMARINE_CORAL_FAN, scale75Transform);

        // --- Vanilla fire coral fan (needs specific scale) ---
        DecoTransform scale70Transform = new DecoTransform(0.7f, 0f, 0f, 0f);
        // The fire coral fan alone gets 0.7 instead of the 0.75 used for the other fans.
        customTransforms.put(DecorationType.CORAL_FAN_FIRE, scale70Transform);


        // --- Vanilla Coral Wall Fans (need scale + OffsetZ) ---
        DecoTransform wallFanTransform = new DecoTransform(0.9f, 0f, 0f, 0.05f);
        // The Z offset is applied after the Y rotation by branchFacing. It therefore moves along
        // the fan's rotated local Z axis, 0.9 × 0.05 = 0.045 blocks, rather than along world Z.
        customTransforms.put(DecorationType.CORAL_WALL_FAN_TUBE, wallFanTransform);
        customTransforms.put(DecorationType.CORAL_WALL_FAN_BRAIN, wallFanTransform);
        customTransforms.put(DecorationType.CORAL_WALL_FAN_BUBBLE, wallFanTransform);
        customTransforms.put(DecorationType.CORAL_WALL_FAN_FIRE, wallFanTransform);
        customTransforms.put(DecorationType.CORAL_WALL_FAN_HORN, wallFanTransform);

        // --- HA Coral Wall Fans (need scale + OffsetZ) ---
        customTransforms.put(DecorationType.HA_SUN_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.HA_LEAF_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.HA_THORN_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.HA_BUTTON_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.HA_ROSE_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.HA_LOPHELIA_CORAL_WALL_FAN, wallFanTransform);

        // --- UA Coral Wall Fans (need scale + OffsetZ) ---
        customTransforms.put(DecorationType.UA_ACAN_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_FINGER_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_STAR_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_MOSS_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_PETAL_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_BRANCH_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_ROCK_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_PILLOW_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_SILK_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_CHROME_CORAL_WALL_FAN, wallFanTransform);
        customTransforms.put(DecorationType.UA_PRISMARINE_CORAL_WALL_FAN, wallFanTransform);
    }
    
    // This is the data "snapshot" our renderer needs.
    public static class FishTankRenderState extends BlockEntityRenderState {
        /**
         * NONE makes submit skip all decoration drawing.
         */
        public DecorationType decorationType = DecorationType.NONE;
        /**
         * Cave, tower and branch each keep a separate facing; submit chooses one of them from the
         * decoration type's serialized name prefix.
         */
        public Direction caveFacing = Direction.NORTH;
        public Direction towerFacing = Direction.NORTH;
        public Direction branchFacing = Direction.NORTH;
        
        // Fluid data
        public int fluidAmount = 0;
        /**
         * Amount is in the same units used when filling layers in renderFluid, where one full
         * block holds 1000.
         */
        public Fluid fluid = Fluids.EMPTY;
        /**
         * Only a snapshot with this set draws fluid. Every other block of the structure relies on
         * the master to cover it.
         */
        public boolean isMaster = false;
        /**
         * The positions making up the connected tank. renderFluid groups them by Y to find layer
         * capacities.
         */
        public Set<BlockPos> structureBlocks = Collections.emptySet();
        /**
         * Block states looked up at extraction time, so that submit never has to touch the level.
         */
        public Map<BlockPos, BlockState> structureBlockStates = Collections.emptyMap();
        /**
         * Holds the rendering block's own position. Fluid vertices are offset from it because the
         * pose stack is positioned at this block.
         */
        public BlockPos masterPos;
        
        // State for the tank itself (for floor)
        public BlockState tankBlockState;
        
        // Renderable model/state (for static blockstates)
        public BlockState renderState;
        // Dynamic block state and item
        public BlockState dynamicBlockState;
        /**
         * True when getDynamicDecorationItem resolved a non-empty stack. If it is false,
         * dynamicItemRenderState has been cleared.
         */
        public boolean hasDynamicItem;
        /**
         * Reused for every frame of this state object, and refreshed or cleared in place by
         * extractRenderState.
         */
        public final ItemStackRenderState dynamicItemRenderState = new ItemStackRenderState();
        
        // Fluid render data
        public TextureAtlasSprite fluidSprite = null;
        /**
         * Packed ARGB. The value −1 has every bit set, so it unpacks to opaque white, meaning no
         * tint.
         */
        public int fluidColor = -1;
    }

    @Override
    public FishTankRenderState createRenderState() {
        // A new snapshot starts with every default above, such as no decoration and empty
        // structure collections, until extractRenderState fills it in.
        return new FishTankRenderState();
    }

    // Copies data from the BlockEntity to our RenderState.
    @Override
    public void extractRenderState(FishTankBlockEntity be, FishTankRenderState state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        // Fills the base fields, including lightCoords, which every submit call below passes to
        // the models and fluid vertices.
        BlockEntityRenderState.extractBase(be, state, breakProgress);
        
        state.decorationType = be.getDecorationType();
        state.caveFacing = be.getCaveFacing();
        state.towerFacing = be.getTowerFacing();
        state.branchFacing = be.getBranchFacing();
        
        // Copy fluid data
        state.fluidAmount = be.getFluidAmount();
        state.fluid = be.getFluid();
        state.isMaster = be.isMaster();
        // Stored as returned by the block entity, without being wrapped or copied here.
        state.structureBlocks = be.getStructureBlocks();
        // Set on every block, but read only by the master's fluid pass, where it is the origin for
        // local vertex coordinates.
        state.masterPos = be.getBlockPos();
        
        // Copy the tank's block state
        state.tankBlockState = be.getBlockState();
        
        // Pre-cache structure block states for fluid rendering
        if (be.getLevel() != null && !state.structureBlocks.isEmpty()) {
            // Looks up each structure position once per extraction, so the two fluid passes need
            // no level access. A missing level or an empty structure leaves an empty map, and
            // every fluid block is then skipped.
            Map<BlockPos, BlockState> blockStates = new HashMap<>(state.structureBlocks.size());
            for (BlockPos pos : state.structureBlocks) {
                blockStates.put(pos, be.getLevel().getBlockState(pos));
            }
            state.structureBlockStates = blockStates;
        } else {
            // Resetting is needed because the state object can be reused; otherwise states from an
            // earlier frame would remain.
            state.structureBlockStates = Collections.emptyMap();
        }

        // Pre-calculate fluid sprite and color
        if (state.fluidAmount > 0 && state.fluid != Fluids.EMPTY) {
            // Both the source and flowing forms of the mod's translucent lava take a custom path
            // instead of the fluid model lookup.
            boolean isCustomLava = (state.fluid == ModFluids.SOURCE_TRANSLUCENT_LAVA
                    || state.fluid == ModFluids.FLOWING_TRANSLUCENT_LAVA);
            if (isCustomLava) {
                boolean shadersActive = ShaderUtils.isShaderActive();
                // While ShaderUtils reports an active shader, the vanilla still-water texture is
                // used in place of the mod's own translucent lava texture.
                Identifier texId = shadersActive
                        ? Identifier.withDefaultNamespace("block/water_still")
                        : Identifier.fromNamespaceAndPath("betterfishtanks", "block/translucent_lava_still");
                state.fluidSprite = Minecraft.getInstance().getAtlasManager()
                        .getAtlasOrThrow(AtlasIds.BLOCKS).getSprite(texId);
                // Half-transparent white: alpha 0x80 unpacks to 128/255 ≈ 0.50 in renderFluid, and
                // RGB stays at 1.0, so the sprite's own colours are kept.
                state.fluidColor = 0x80FFFFFF;
            } else {
                // Any other fluid uses its registered fluid model. The still texture supplies the
                // sprite and the model's tint source supplies the colour.
                FluidStateModelSet fluidModelSet = Minecraft.getInstance().getModelManager().getFluidStateModelSet();
                FluidModel fluidModel = fluidModelSet.get(state.fluid.defaultFluidState());
                state.fluidSprite = fluidModel.stillMaterial().sprite();
                @Nullable BlockTintSource tintSource = fluidModel.tintSource();
                // The tint is computed from the fluid's default state converted to a block state,
                // not from a position in the world. Without a tint source the colour is −1, which
                // is opaque untinted.
                state.fluidColor = tintSource != null ? tintSource.color(state.fluid.defaultFluidState().createLegacyBlock()) : -1;
            }
        } else {
            // No fluid or zero amount clears both fields, and renderFluid returns early on the
            // null sprite.
            state.fluidSprite = null;
            state.fluidColor = -1;
        }
        

        // Cache target blockstate for static models
        if (state.decorationType != DecorationType.NONE && state.decorationType.rendersModel()) {
            // Starts from the type's base block state. Only sea pickle types are adjusted further
            // here.
            BlockState blockState = state.decorationType.getBlockState();
            
            // Initialize Sea Pickle: set pickles count based on name suffix (e.g., "sea_pickle_3" -> 3)
            if (state.decorationType.getSerializedName().startsWith("sea_pickle")) {
                try {
                    String name = state.decorationType.getSerializedName();
                    // Takes the last character as the count: "sea_pickle_3" gives 3. Only
                    // single-digit suffixes work, because exactly one character is parsed.
                    int count = Integer.parseInt(name.substring(name.length() - 1));
                    blockState = blockState.setValue(SeaPickleBlock.PICKLES, count)
                                          .setValue(SeaPickleBlock.WATERLOGGED, true);
                } catch (NumberFormatException e) {
                    // A last character that is not a digit falls back to one pickle. The state is
                    // waterlogged in both paths.
                    blockState = blockState.setValue(SeaPickleBlock.PICKLES, 1)
                                          .setValue(SeaPickleBlock.WATERLOGGED, true);
                }
            }
            state.renderState = blockState;
        } else {
            // Types without a model, and NONE, leave nothing for the block-model branch in submit.
            state.renderState = null;
        }

        // Cache items or dynamic blocks
        ItemStack dynamicItem = getDynamicDecorationItem(state.decorationType);
        // Only the three anemone types can give a non-empty stack, and only when their item is
        // registered.
        state.hasDynamicItem = !dynamicItem.isEmpty();
        if (state.hasDynamicItem) {
            // Resolves the item model for fixed display, with no level or entity context, into the
            // reused render state.
            context.itemModelResolver().updateForNonLiving(state.dynamicItemRenderState, dynamicItem, ItemDisplayContext.FIXED, null);
        } else {
            // Clearing keeps the reused item state from drawing an earlier frame's item.
            state.dynamicItemRenderState.clear();
        }
        // Wall fans derive their facing from branchFacing here. Null for types with no dynamic
        // block, and for mod blocks that are not registered.
        state.dynamicBlockState = getDynamicDecorationState(state.decorationType, be.getBranchFacing());
    }

    // Reads only from the `state` object; never touches the `BlockEntity` or `Level`.
    @Override
    public void submit(FishTankRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // 1. Render the floor
        // Only render floors for actual FishTankBlocks (defensive)
        if (state.tankBlockState.hasProperty(FishTankBlock.FLOOR) && state.tankBlockState.getValue(FishTankBlock.FLOOR) != FishTankBlock.FloorType.NONE) {
            // The floor is drawn first, and only when the tank state carries a FLOOR property
            // whose value is not NONE.
            renderFloor(state, poseStack, submitNodeCollector);
        }

        // 2. Render the decoration
        if (state.decorationType != DecorationType.NONE) {
            // Get transform for dynamic items/models if it exists, otherwise default
            DecoTransform transform = customTransforms.getOrDefault(state.decorationType, DecoTransform.DEFAULT);
            
            // 2a. Render ITEMS
            // Anemones are rendered as items when available
            boolean isAnemone = state.decorationType.getSerializedName().contains("anemone");
            
            // Item path: the stack is centred, then offset, then scaled, so offsets are in whole
            // block units. The rotation comes last, which makes the item spin about its own
            // centre.
            if (isAnemone && state.hasDynamicItem) {
                poseStack.pushPose();
                // Center at the glass origin
                poseStack.translate(0.5, 0.5, 0.5);
                // Apply position adjustment
                poseStack.translate(transform.transX(), transform.transY(), transform.transZ());
                // Apply scaling
                poseStack.scale(transform.scale(), transform.scale(), transform.scale());
                
                // Negated yaw. For example, a branchFacing whose toYRot is 90 turns the item by
                // −90 degrees about +Y.
                float yRotation = -state.branchFacing.toYRot(); 
                poseStack.mulPose(Axis.YP.rotationDegrees(yRotation)); 
                
                // Overlay is disabled and the last argument is 0 in every submit call of this
                // class.
                state.dynamicItemRenderState.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
                poseStack.popPose();
            }
            // Handle dynamic item/block-backed decorations
            else if (state.dynamicBlockState != null) {
                // Block path: centre, optional yaw, scale, offset, then shift back by half a
                // block. Because the scale precedes both translations, the model scales about its
                // centre and the offset shrinks with it.
                poseStack.pushPose();
                // 1. Center at the glass origin
                poseStack.translate(0.5, 0.5, 0.5);
                
                // 2. Apply rotation for wall fans and anemones
                if (state.decorationType.getSerializedName().contains("wall_fan") || state.decorationType.getSerializedName().contains("anemone")) {
                    // Only types whose names contain "wall_fan" or "anemone" rotate here. Anemones
                    // reach this branch only when their item did not resolve.
                    float yRotation = -state.branchFacing.toYRot();
                    poseStack.mulPose(Axis.YP.rotationDegrees(yRotation)); 
                }
                
                // 3. Apply scaling
                poseStack.scale(transform.scale(), transform.scale(), transform.scale());
                
                // 4. Apply position adjustment
                poseStack.translate(transform.transX(), transform.transY(), transform.transZ());
                
                // 5. Shift back to the block origin
                poseStack.translate(-0.5, -0.5, -0.5);
                
                // A fresh model render state is built on each submit. The block model resolver
                // fills it from the cached dynamic block state with a default display context.
                BlockModelRenderState bmrs = new BlockModelRenderState();
                context.blockModelResolver().update(bmrs, state.dynamicBlockState, BlockDisplayContext.create());
                bmrs.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
                poseStack.popPose();
            }
            // Fallback for when dynamicBlockState is null but we have an item
            else if (state.hasDynamicItem) {
                // Reached when an item exists but the anemone branch did not apply and no dynamic
                // block state resolved. Scale comes before the offset here and there is no
                // rotation, so it differs from the anemone branch.
                poseStack.pushPose();
                poseStack.translate(0.5, 0.5, 0.5);
                poseStack.scale(transform.scale(), transform.scale(), transform.scale());
                poseStack.translate(transform.transX(), transform.transY(), transform.transZ());
                state.dynamicItemRenderState.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
                poseStack.popPose();
            }
            // 2b. Render BLOCK models (STRUCTURE, TOWER, VANILLA PLANTS)
            else if (state.decorationType.rendersModel() && state.renderState != null) {
                // Static models. The pose is only rotated for name-matched types, always about the
                // block centre, so the model stays within its cell.
                poseStack.pushPose();

                // Cave structures turn by caveFacing, towers by towerFacing and medium branches by
                // branchFacing, each with negated yaw.
                if (state.decorationType.getSerializedName().startsWith("structure_cave")) {
                    float yRotation = -state.caveFacing.toYRot();
                    poseStack.translate(0.5, 0.5, 0.5);
                    poseStack.mulPose(Axis.YP.rotationDegrees(yRotation));
                    poseStack.translate(-0.5, -0.5, -0.5);
                } 
                else if (state.decorationType.getSerializedName().startsWith("tower")) {
                    float yRotation = -state.towerFacing.toYRot(); // Inverted for correct opposite-wall orientation
                    poseStack.translate(0.5, 0.5, 0.5);
                    poseStack.mulPose(Axis.YP.rotationDegrees(yRotation));
                    poseStack.translate(-0.5, -0.5, -0.5);
                    // After rotating, towers are raised half a block. This translate is unrotated
                    // because it sits outside the centre sandwich.
                    poseStack.translate(0.0, 0.5, 0.0);
                } else if (state.decorationType.getSerializedName().startsWith("medium_branch")) {
                    float yRotation = -state.branchFacing.toYRot();
                    poseStack.translate(0.5, 0.5, 0.5);
                    poseStack.mulPose(Axis.YP.rotationDegrees(yRotation));
                    poseStack.translate(-0.5, -0.5, -0.5);
                }

                // 3. Create a RenderState for our block model
                BlockModelRenderState blockModelRenderState = new BlockModelRenderState();
                
                // Vanilla-model types go through the block model resolver with the cached
                // renderState. The others use a standalone model part; if that part is null, the
                // render state stays empty and nothing is drawn.
                if (state.decorationType.isVanillaModel()) {
                    // Vanilla blocks use standard resolver
                    context.blockModelResolver().update(blockModelRenderState, state.renderState, BlockDisplayContext.create());
                } else {
                    // Standalone models use our resource reload manager
                    BlockStateModel part = ClientDecorationUtils.getStandaloneModelPart(state.decorationType);
                    if (part != null) {
                        // The fixed seed 42 picks the same random model variant every frame, so
                        // the decoration does not flicker between variants.
                        part.collectParts(blockModelRenderState.scratchRandomSource(42L), blockModelRenderState.setupModel(new Matrix4f(), false));
                    }
                }

                // 4. Submit the RenderState to the collector, which will do the batching
                if (!blockModelRenderState.isEmpty()) {
                    // Skipping an empty render state avoids submitting nothing, for example when
                    // the standalone part was missing.
                    blockModelRenderState.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
                }
                poseStack.popPose();
            }
        }
        
        // 3. Render fluid (controlled by config)
        if (ModConfig.Server.USE_ENTITY_WATER_RENDERING) {
            // With the server config flag off, this renderer draws no fluid at all.
            renderFluid(state, poseStack, submitNodeCollector, cameraRenderState);
        }
    }

    /**
     * Draws the floor from up to three model parts of the current floor type. The base is
     * unrotated; connectors and corners are turned to whichever sides the tank's NORTH, EAST,
     * SOUTH and WEST properties mark as connected.
     */
    private void renderFloor(FishTankRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        FishTankBlock.FloorType floor = state.tankBlockState.getValue(FishTankBlock.FLOOR);
        
        // Any part that resolves to null is simply skipped, so a floor type can provide only some
        // of the three parts.
        BlockStateModel baseModel = ClientDecorationUtils.getFloorModelPart(floor, "base");
        BlockStateModel connectorModel = ClientDecorationUtils.getFloorModelPart(floor, "connector");
        BlockStateModel cornerModel = ClientDecorationUtils.getFloorModelPart(floor, "corner");

        if (baseModel != null) renderModelPart(baseModel, poseStack, submitNodeCollector, state.lightCoords);

        if (connectorModel != null) {
            // The connector model is drawn as-is for north and turned 90°, 180° and 270° for east,
            // south and west. Each rotated draw is wrapped in push and pop so rotations do not
            // build on one another.
            if (state.tankBlockState.getValue(FishTankBlock.NORTH)) renderModelPart(connectorModel, poseStack, submitNodeCollector, state.lightCoords);
            if (state.tankBlockState.getValue(FishTankBlock.EAST)) { poseStack.pushPose(); rotateY(poseStack, 90); renderModelPart(connectorModel, poseStack, submitNodeCollector, state.lightCoords); poseStack.popPose(); }
            if (state.tankBlockState.getValue(FishTankBlock.SOUTH)) { poseStack.pushPose(); rotateY(poseStack, 180); renderModelPart(connectorModel, poseStack, submitNodeCollector, state.lightCoords); poseStack.popPose(); }
            if (state.tankBlockState.getValue(FishTankBlock.WEST)) { poseStack.pushPose(); rotateY(poseStack, 270); renderModelPart(connectorModel, poseStack, submitNodeCollector, state.lightCoords); poseStack.popPose(); }
        }

        if (cornerModel != null) {
            // A corner needs both adjacent sides connected. The unrotated corner is north-west,
            // and each further 90° moves it one corner clockwise: NE, SE, SW.
            renderCornerIf(state.tankBlockState, FishTankBlock.NORTH, FishTankBlock.WEST, cornerModel, 0, poseStack, submitNodeCollector, state.lightCoords);
            renderCornerIf(state.tankBlockState, FishTankBlock.NORTH, FishTankBlock.EAST, cornerModel, 90, poseStack, submitNodeCollector, state.lightCoords);
            renderCornerIf(state.tankBlockState, FishTankBlock.SOUTH, FishTankBlock.EAST, cornerModel, 180, poseStack, submitNodeCollector, state.lightCoords);
            renderCornerIf(state.tankBlockState, FishTankBlock.SOUTH, FishTankBlock.WEST, cornerModel, 270, poseStack, submitNodeCollector, state.lightCoords);
        }
    }
    
    /**
     * Draws the model rotated by the angle only if both boolean properties are true. The pose
     * stack is restored afterwards.
     */
    private void renderCornerIf(BlockState state, BooleanProperty prop1, BooleanProperty prop2, BlockStateModel model, int angle, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int light) {
        if (state.getValue(prop1) && state.getValue(prop2)) { poseStack.pushPose(); rotateY(poseStack, angle); renderModelPart(model, poseStack, submitNodeCollector, light); poseStack.popPose(); }
    }

    /**
     * Collects the model's parts with the fixed seed 42 into a new render state and submits it at
     * the current pose with the given light.
     */
    private void renderModelPart(BlockStateModel model, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords) {
        BlockModelRenderState bmrs = new BlockModelRenderState();
        model.collectParts(bmrs.scratchRandomSource(42L), bmrs.setupModel(new Matrix4f(), false));
        bmrs.submit(poseStack, submitNodeCollector, lightCoords, OverlayTexture.NO_OVERLAY, 0);
    }

    /**
     * Rotates about the vertical line through the block centre. The negative angle carries the
     * north edge (−z) to the east edge (+x) when the angle is 90: (0,−1) maps to (1,0).
     */
    private void rotateY(PoseStack poseStack, int angle) { 
        poseStack.translate(0.5f, 0.0f, 0.5f); 
        poseStack.mulPose(Axis.YP.rotationDegrees(-angle)); 
        poseStack.translate(-0.5f, 0.0f, -0.5f); 
    }


    /**
     * Determines the BlockState to render based on the
     * DecorationType that was copied from the BlockEntity.
     */
    private BlockState getDynamicDecorationState(DecorationType type, Direction branchFacing) {
        // Wall fans face away from the glass
        Direction fanFacing = branchFacing.getOpposite();
        
        // Maps each dynamic decoration type to a block state. Mod blocks come from
        // getModBlockState and are null when not registered.
        return switch (type) {
            // Vanilla Tube
            case CORAL_FAN_TUBE -> Blocks.TUBE_CORAL_FAN.defaultBlockState();
            // Vanilla wall fans are set to face opposite branchFacing; floor fans keep their
            // default state.
            case CORAL_WALL_FAN_TUBE -> Blocks.TUBE_CORAL_WALL_FAN.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, fanFacing);
            // Vanilla Brain
            case CORAL_FAN_BRAIN -> Blocks.BRAIN_CORAL_FAN.defaultBlockState();
            case CORAL_WALL_FAN_BRAIN -> Blocks.BRAIN_CORAL_WALL_FAN.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, fanFacing);
            // Vanilla Bubble
            case CORAL_FAN_BUBBLE -> Blocks.BUBBLE_CORAL_FAN.defaultBlockState();
            case CORAL_WALL_FAN_BUBBLE -> Blocks.BUBBLE_CORAL_WALL_FAN.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, fanFacing);
            // Vanilla Fire
            case CORAL_FAN_FIRE -> Blocks.FIRE_CORAL_FAN.defaultBlockState();
            case CORAL_WALL_FAN_FIRE -> Blocks.FIRE_CORAL_WALL_FAN.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, fanFacing);
            // Vanilla Horn
            case CORAL_FAN_HORN -> Blocks.HORN_CORAL_FAN.defaultBlockState();
            case CORAL_WALL_FAN_HORN -> Blocks.HORN_CORAL_WALL_FAN.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, fanFacing);
            
            // HA Anemones and other animals
            case HA_STRAWBERRY_ANEMONE -> getModBlockState("hybrid-aquatic", "strawberry_anemone", "floor", Direction.UP);
            // Anemones set "floor" to UP. If the mod block has no such property, or rejects the
            // value, only the waterlogged and face changes are applied.
            case HA_ANEMONE -> getModBlockState("hybrid-aquatic", "anemone", "floor", Direction.UP);
            case HA_GIANT_GREEN_ANEMONE -> getModBlockState("hybrid-aquatic", "giant_green_anemone", "floor", Direction.UP);
            case HA_TUBE_SPONGE -> getModBlockState("hybrid-aquatic", "tube_sponge", "facing", Direction.UP);
            // The giant clam faces branchFacing directly, unlike wall fans, which use the
            // opposite.
            case HA_GIANT_CLAM -> getModBlockState("hybrid-aquatic", "giant_clam", "facing", branchFacing);
            // The number of worms is passed as an Integer. A value the property does not allow
            // leaves the default count.
            case HA_TUBE_WORM_1 -> getModBlockState("hybrid-aquatic", "tube_worm", "worms", 1);
            case HA_TUBE_WORM_2 -> getModBlockState("hybrid-aquatic", "tube_worm", "worms", 2);
            case HA_TUBE_WORM_3 -> getModBlockState("hybrid-aquatic", "tube_worm", "worms", 3);
            case HA_TUBE_WORM_4 -> getModBlockState("hybrid-aquatic", "tube_worm", "worms", 4);
            
            // Water Plants (Block states)
            case HA_BULL_KELP -> getModBlockState("hybrid-aquatic", "bull_kelp", null, null);
            case HA_BULL_KELP_PLANT -> getModBlockState("hybrid-aquatic", "bull_kelp_plant", null, null);
            case HA_SARGASSUM -> getModBlockState("hybrid-aquatic", "sargassum", null, null);
            case HA_SARGASSUM_PLANT -> getModBlockState("hybrid-aquatic", "sargassum_plant", null, null);
            case HA_RED_ALGAE -> getModBlockState("hybrid-aquatic", "red_algae", null, null);
            // The two halves of tall plants are separate decoration types, each forcing the
            // matching DoubleBlockHalf.
            case HA_TALL_RED_ALGAE_BOTTOM -> getModBlockState("hybrid-aquatic", "tall_red_algae", "half", DoubleBlockHalf.LOWER);
            case HA_TALL_RED_ALGAE_TOP -> getModBlockState("hybrid-aquatic", "tall_red_algae", "half", DoubleBlockHalf.UPPER);
            case HA_SEA_LETTUCE -> getModBlockState("hybrid-aquatic", "sea_lettuce", null, null);
            case HA_TALL_SEA_LETTUCE_BOTTOM -> getModBlockState("hybrid-aquatic", "tall_sea_lettuce", "half", DoubleBlockHalf.LOWER);
            case HA_TALL_SEA_LETTUCE_TOP -> getModBlockState("hybrid-aquatic", "tall_sea_lettuce", "half", DoubleBlockHalf.UPPER);

            // HA Coral Floor
            case HA_SUN_CORAL -> getModBlockState("hybrid-aquatic", "sun_coral", null, null);
            case HA_SUN_CORAL_FAN -> getModBlockState("hybrid-aquatic", "sun_coral_fan", null, null);
            case HA_SUN_CORAL_WALL_FAN -> getModBlockState("hybrid-aquatic", "sun_coral_wall_fan", "facing", fanFacing);
            case HA_LEAF_CORAL -> getModBlockState("hybrid-aquatic", "leaf_coral", null, null);
            case HA_LEAF_CORAL_FAN -> getModBlockState("hybrid-aquatic", "leaf_coral_fan", null, null);
            case HA_LEAF_CORAL_WALL_FAN -> getModBlockState("hybrid-aquatic", "leaf_coral_wall_fan", "facing", fanFacing);
            case HA_THORN_CORAL -> getModBlockState("hybrid-aquatic", "thorn_coral", null, null);
            case HA_THORN_CORAL_FAN -> getModBlockState("hybrid-aquatic", "thorn_coral_fan", null, null);
            case HA_THORN_CORAL_WALL_FAN -> getModBlockState("hybrid-aquatic", "thorn_coral_wall_fan", "facing", fanFacing);
            case HA_BUTTON_CORAL -> getModBlockState("hybrid-aquatic", "button_coral", null, null);
            case HA_BUTTON_CORAL_FAN -> getModBlockState("hybrid-aquatic", "button_coral_fan", null, null);
            case HA_BUTTON_CORAL_WALL_FAN -> getModBlockState("hybrid-aquatic", "button_coral_wall_fan", "facing", fanFacing);
            case HA_ROSE_CORAL -> getModBlockState("hybrid-aquatic", "rose_coral", null, null);
            case HA_ROSE_CORAL_FAN -> getModBlockState("hybrid-aquatic", "rose_coral_fan", null, null);
            case HA_ROSE_CORAL_WALL_FAN -> getModBlockState("hybrid-aquatic", "rose_coral_wall_fan", "facing", fanFacing);
            case HA_LOPHELIA_CORAL -> getModBlockState("hybrid-aquatic", "lophelia_coral", null, null);
            case HA_LOPHELIA_CORAL_FAN -> getModBlockState("hybrid-aquatic", "lophelia_coral_fan", null, null);
            case HA_LOPHELIA_CORAL_WALL_FAN -> getModBlockState("hybrid-aquatic", "lophelia_coral_wall_fan", "facing", fanFacing);

            // UA Coral Floor
            case UA_ACAN_CORAL -> getModBlockState("upgrade_aquatic", "acan_coral", null, null);
            case UA_ACAN_CORAL_FAN -> getModBlockState("upgrade_aquatic", "acan_coral_fan", null, null);
            case UA_ACAN_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "acan_coral_wall_fan", "facing", fanFacing);
            
            case UA_FINGER_CORAL -> getModBlockState("upgrade_aquatic", "finger_coral", null, null);
            case UA_FINGER_CORAL_FAN -> getModBlockState("upgrade_aquatic", "finger_coral_fan", null, null);
            case UA_FINGER_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "finger_coral_wall_fan", "facing", fanFacing);
            
            case UA_STAR_CORAL -> getModBlockState("upgrade_aquatic", "star_coral", null, null);
            case UA_STAR_CORAL_FAN -> getModBlockState("upgrade_aquatic", "star_coral_fan", null, null);
            case UA_STAR_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "star_coral_wall_fan", "facing", fanFacing);
            
            case UA_MOSS_CORAL -> getModBlockState("upgrade_aquatic", "moss_coral", null, null);
            case UA_MOSS_CORAL_FAN -> getModBlockState("upgrade_aquatic", "moss_coral_fan", null, null);
            case UA_MOSS_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "moss_coral_wall_fan", "facing", fanFacing);
            
            case UA_PETAL_CORAL -> getModBlockState("upgrade_aquatic", "petal_coral", null, null);
            case UA_PETAL_CORAL_FAN -> getModBlockState("upgrade_aquatic", "petal_coral_fan", null, null);
            case UA_PETAL_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "petal_coral_wall_fan", "facing", fanFacing);
            
            case UA_BRANCH_CORAL -> getModBlockState("upgrade_aquatic", "branch_coral", null, null);
            case UA_BRANCH_CORAL_FAN -> getModBlockState("upgrade_aquatic", "branch_coral_fan", null, null);
            case UA_BRANCH_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "branch_coral_wall_fan", "facing", fanFacing);
            
            case UA_ROCK_CORAL -> getModBlockState("upgrade_aquatic", "rock_coral", null, null);
            case UA_ROCK_CORAL_FAN -> getModBlockState("upgrade_aquatic", "rock_coral_fan", null, null);
            case UA_ROCK_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "rock_coral_wall_fan", "facing", fanFacing);
            
            case UA_PILLOW_CORAL -> getModBlockState("upgrade_aquatic", "pillow_coral", null, null);
            case UA_PILLOW_CORAL_FAN -> getModBlockState("upgrade_aquatic", "pillow_coral_fan", null, null);
            case UA_PILLOW_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "pillow_coral_wall_fan", "facing", fanFacing);
            
            case UA_SILK_CORAL -> getModBlockState("upgrade_aquatic", "silk_coral", null, null);
            case UA_SILK_CORAL_FAN -> getModBlockState("upgrade_aquatic", "silk_coral_fan", null, null);
            case UA_SILK_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "silk_coral_wall_fan", "facing", fanFacing);
            
            case UA_CHROME_CORAL -> getModBlockState("upgrade_aquatic", "chrome_coral", null, null);
            case UA_CHROME_CORAL_FAN -> getModBlockState("upgrade_aquatic", "chrome_coral_fan", null, null);
            case UA_CHROME_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "chrome_coral_wall_fan", "facing", fanFacing);
            
            case UA_PRISMARINE_CORAL -> getModBlockState("upgrade_aquatic", "prismarine_coral", null, null);
            case UA_PRISMARINE_CORAL_FAN -> getModBlockState("upgrade_aquatic", "prismarine_coral_fan", null, null);
            case UA_PRISMARINE_CORAL_WALL_FAN -> getModBlockState("upgrade_aquatic", "prismarine_coral_wall_fan", "facing", fanFacing);
            
            // NONE and every unlisted type have no dynamic block, so submit falls through to the
            // item or static-model branches.
            default -> null; // For NONE and other types
        };
    }

    /**
     * This method determines the correct ItemStack to render.
     */
    private ItemStack getDynamicDecorationItem(DecorationType type) {
        // Only the three anemones map to items. Every other type yields the empty stack, which
        // sets hasDynamicItem to false.
        return switch (type) {
            // Anemones
            case HA_STRAWBERRY_ANEMONE -> getModItem("hybrid-aquatic", "strawberry_anemone");
            case HA_ANEMONE -> getModItem("hybrid-aquatic", "anemone");
            case HA_GIANT_GREEN_ANEMONE -> getModItem("hybrid-aquatic", "giant_green_anemone");
            
            // All other types are handled by the block state logic.
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Gets an ItemStack from another mod's registry.
     */
    private ItemStack getModItem(String modId, String itemName) {
        Identifier loc = Identifier.fromNamespaceAndPath(modId, itemName);
        // Missing registrations give ItemStack.EMPTY instead of failing, so a decoration from a
        // mod that is not loaded draws no item.
        return BuiltInRegistries.ITEM.getOptional(loc).map(ItemStack::new).orElse(ItemStack.EMPTY);
    }

    /**
     * Gets a BlockState from another mod's registry.
     */
    private BlockState getModBlockState(String modId, String blockName, String propertyName, Comparable<?> value) {
        // Looks the block up in the block registry and adjusts its default state. A block that is
        // not registered returns null, which callers treat as having no dynamic block.
        Optional<Block> blockOpt = BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath(modId, blockName));
        if (blockOpt.isPresent()) {
            BlockState state = blockOpt.get().defaultBlockState();
            
            // Always try to set waterlogged to true for decorations in the tank
            if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
                // Any block with a waterlogged property is forced to true, whatever the
                // decoration.
                state = state.setValue(BlockStateProperties.WATERLOGGED, true);
            }
            
            // Brute-force set face to FLOOR, then apply the requested property
            for (Property<?> prop : state.getProperties()) {
                // Every property named "face" is set to its "floor" value when that value parses.
                // If it does not parse, the value passed on is null, setValue fails, and the
                // helper keeps the state.
                if (prop.getName().equals("face")) {
                    state = setValueHelperUnsafe(state, prop, prop.getValue("floor").orElse(null));
                }
                // Matches by property name, so the value's type must fit the found property. A
                // mismatch ends in a caught exception and leaves the property at its default.
                if (prop.getName().equals(propertyName)) {
                    state = setValueHelperUnsafe(state, prop, value);
                }
            }
            return state;
        }
        // Null means the block is absent from the registry.
        return null;
    }
    
    @SuppressWarnings({"rawtypes", "unchecked"})
    private BlockState setValueHelperUnsafe(BlockState state, Property prop, Object value) {
        try {
            return state.setValue(prop, (Comparable) value);
        } catch (Exception e) {
            return state;
        }
    }
    
    /**
     * Renders the tank's fluid from the master block only.
     * Handles layered fluid levels across the whole structure.
     */
    private void renderFluid(FishTankRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // Only the master draws, and it covers every block of the structure. Non-master tanks
        // return here.
        if (!state.isMaster) return;
        if (state.fluidAmount <= 0 || state.fluid == Fluids.EMPTY) {
            return;
        }
        
        TextureAtlasSprite fluidSprite = state.fluidSprite;
        if (fluidSprite == null) {
            return;
        }
        
        int fluidColor = state.fluidColor;
        // Unpacks ARGB into 0–1 floats. For 0x80FFFFFF: red, green and blue are 255/255 = 1.0 and
        // alpha is 128/255 ≈ 0.50; for −1 all four channels are 1.0.
        final float red = ((fluidColor >> 16) & 0xFF) / 255.0f;
        final float green = ((fluidColor >> 8) & 0xFF) / 255.0f;
        final float blue = (fluidColor & 0xFF) / 255.0f;
        final float alpha = ((fluidColor >> 24) & 0xFF) / 255.0f;
        
        Set<BlockPos> structureBlocks = state.structureBlocks;
        // With no structure positions there is nothing to fill, and the max-Y lookup below would
        // fail on an empty list.
        if (structureBlocks.isEmpty()) return;
        
        
        // --- 1. Calculate Structure Layout ---
        Map<Integer, Long> blocksPerY = structureBlocks.stream()
            .collect(Collectors.groupingBy(Vec3i::getY, Collectors.counting()));
        
        // Y levels sorted ascending. Together with the per-Y block counts this gives each layer's
        // capacity.
        List<Integer> sortedYLevels = blocksPerY.keySet().stream().sorted().toList();
        // The highest layer of the structure. Blocks on it are capped at 14/16 height in
        // renderBlockFluid.
        int structureMaxY = sortedYLevels.get(sortedYLevels.size() - 1);
        
        
        // --- 2. Calculate Water Level ---
        int remaining = state.fluidAmount;
        // MIN_VALUE is only a start value; the loop always overwrites it because the list has at
        // least one level.
        int surfaceBlockY = Integer.MIN_VALUE;
        float surfaceFraction = 0.0f;
        
        // Fills layers bottom-up at 1000 per block. With 4 blocks at y=64 and 4 at y=65, an amount
        // of 6000 uses 4000 on y=64 and leaves 2000 ≤ 4000 at y=65, so the surface is y=65 at
        // 2000/4000 = 0.5.
        for (int y : sortedYLevels) {
            long blockCount = blocksPerY.get(y);
            int levelCapacity = (int) (blockCount * 1000L);
            
            // An amount exactly equal to a layer's capacity stops at that layer with fraction 1.0,
            // not at the layer above with 0.
            if (remaining <= levelCapacity) {
                surfaceBlockY = y;
                surfaceFraction = (float) remaining / levelCapacity;
                remaining = 0;
                break;
            }
            // The layer is completely full. The surface provisionally moves to it, and the next
            // layer is tried.
            remaining -= levelCapacity;
            surfaceBlockY = y;
            surfaceFraction = 1.0f;
        }
        
        // More fluid than the whole structure holds pins the surface to the top layer at full
        // height. The top-layer cap still limits it to 14/16.
        if (remaining > 0 && !sortedYLevels.isEmpty()) {
            surfaceBlockY = sortedYLevels.get(sortedYLevels.size() - 1);
            surfaceFraction = 1.0f;
        }
        
        
        // The camera position in world coordinates. renderBlockFluid compares it with each block's
        // world position to pick which faces to emit.
        Vec3 camPos = cameraRenderState.pos;
        // One-time setup
        BlockPos masterPos = state.masterPos;
        final int lightCoords = state.lightCoords;

        // Cached block states for the render loop
        Map<BlockPos, BlockState> blockStates = state.structureBlockStates;

        // 3. Submit using custom geometry
        final int finalSurfaceY = surfaceBlockY;
        // Copies into effectively final locals so that both geometry lambdas can capture them.
        final float finalFraction = surfaceFraction;
        
        // Pass 1: faces seen from inside the fluid
        submitNodeCollector.submitCustomGeometry(poseStack, FLUID_RENDER_TYPE, (pose, buffer) -> {
            // Pass 1 emits faces whose normals point into the fluid, as seen by a camera on the
            // inner side of each face.
            Matrix4f matrix = pose.pose();
            for (BlockPos pos : structureBlocks) {
                // Blocks above the surface layer hold no fluid.
                if (pos.getY() > finalSurfaceY) continue;
                
                BlockState bs = blockStates.get(pos);
                // Positions without a cached state, or whose cached block is not a FishTankBlock,
                // are skipped. Only tank blocks get fluid.
                if (bs == null || !(bs.getBlock() instanceof FishTankBlock)) continue;
                
                renderBlockFluid(bs, pos, buffer, pose, matrix, lightCoords,
                        fluidSprite, red, green, blue, alpha,
                        camPos, masterPos, finalSurfaceY, finalFraction,
                        structureBlocks, structureMaxY, true);
            }
        });
        
        // Pass 2: faces seen from outside the fluid
        submitNodeCollector.submitCustomGeometry(poseStack, FLUID_RENDER_TYPE, (pose, buffer) -> {
            // Pass 2 repeats the same filtering but emits the faces seen from outside, with
            // normals pointing out of the fluid.
            Matrix4f matrix = pose.pose();
            for (BlockPos pos : structureBlocks) {
                if (pos.getY() > finalSurfaceY) continue;
                
                BlockState bs = blockStates.get(pos);
                if (bs == null || !(bs.getBlock() instanceof FishTankBlock)) continue;
                
                renderBlockFluid(bs, pos, buffer, pose, matrix, lightCoords,
                        fluidSprite, red, green, blue, alpha,
                        camPos, masterPos, finalSurfaceY, finalFraction,
                        structureBlocks, structureMaxY, false);
            }
        });
    }

    /**
     * Optimized render method that takes pre-calculated variables from the outer loop.
     */
    private static void renderBlockFluid(
            BlockState blockState,
            BlockPos pos,
            VertexConsumer buffer,
            PoseStack.Pose pose,
            Matrix4f matrix,
            int lightCoords,
            TextureAtlasSprite fluidSprite,
            float red, float green, float blue, float alpha,
            Vec3 camPos,
            BlockPos masterPos,
            int surfaceBlockY,
            float surfaceFraction,
            Set<BlockPos> structureBlocks,
            int structureMaxY,
            boolean insideFaces) {

        // Fluid height inside this block, in block units. Layers below the surface stay at 1.0.
        float blockFluidTopY = 1.0f;
        boolean isTopLayerBlock = false;

        // Only the surface layer is partly filled. Marking it ensures that a full surface
        // (fraction 1.0) still gets a top face.
        if (pos.getY() == surfaceBlockY) {
            blockFluidTopY = surfaceFraction;
            isTopLayerBlock = true;
        }

        // The topmost layer never fills above 14/16 = 0.875, even when the surface fraction is
        // 1.0.
        if (pos.getY() == structureMaxY) {
            blockFluidTopY = Math.min(blockFluidTopY, 14.0f/16.0f);
        }

        // Guards against a zero-height block, which would produce flat, degenerate side quads.
        if (blockFluidTopY <= 0.0f) return;

        // Walls that border no fluid-holding neighbour are pulled in by 1/32 block so the fluid
        // sits just inside the block's outer faces; shared sides reach the full block edge.
        float inset = 1.0f / 32.0f;
        // The camera's offset from this block's minimum corner, in world units. It is compared
        // against the face planes, which lie at inset or 1 − inset.
        double relX = camPos.x - pos.getX();
        double relY = camPos.y - pos.getY();
        double relZ = camPos.z - pos.getZ();

        // A side counts as open (gets a wall face) when the tank is not connected that way, the
        // neighbour is not in the structure, or the neighbour lies above the surface layer.
        boolean notNorth = !blockState.getValue(FishTankBlock.NORTH) || !structureBlocks.contains(pos.north()) || (pos.north().getY() > surfaceBlockY);
        boolean notSouth = !blockState.getValue(FishTankBlock.SOUTH) || !structureBlocks.contains(pos.south()) || (pos.south().getY() > surfaceBlockY);
        boolean notEast = !blockState.getValue(FishTankBlock.EAST) || !structureBlocks.contains(pos.east()) || (pos.east().getY() > surfaceBlockY);
        boolean notWest = !blockState.getValue(FishTankBlock.WEST) || !structureBlocks.contains(pos.west()) || (pos.west().getY() > surfaceBlockY);

        // The top face's extent, and each side wall's span, shrink by the inset on open sides. For
        // example, open west and east give x from 0.03125 to 0.96875.
        float x0 = notWest ? inset : 0.0f;
        float x1 = notEast ? 1.0f - inset : 1.0f;
        float z0 = notNorth ? inset : 0.0f;
        float z1 = notSouth ? 1.0f - inset : 1.0f;
        float y1 = blockFluidTopY;
        float y0 = 0.0f;

        float minV = fluidSprite.getV0();
        // Side faces take the sprite from its top edge down to the fill height, so a half-filled
        // block shows half of the texture rather than a squashed whole.
        float maxV = fluidSprite.getV(blockFluidTopY);

        // --- Top face UVs ---
        float minU = fluidSprite.getU(x0);
        // The top face maps x to U and z to V with the same inset extents, so its texture lines up
        // with neighbouring blocks' tops.
        float maxU = fluidSprite.getU(x1);
        float topMinV = fluidSprite.getV(z0);
        float topMaxV = fluidSprite.getV(z1);

        // Vertices are placed relative to the master block, because the pose stack is positioned
        // at the master while the loop covers the whole structure.
        float localX_base = pos.getX() - masterPos.getX();
        float localY_base = pos.getY() - masterPos.getY();
        float localZ_base = pos.getZ() - masterPos.getZ();

        // Each face is emitted in only one pass, decided by which side of its plane the camera is
        // on, so it is never drawn twice with opposite windings.
        if (insideFaces) {
            // A top face is needed on the surface layer, in a block that is not full, or on the
            // structure's top layer. In this pass it is drawn only when the camera is below the
            // fluid height.
            boolean shouldRenderTop = ((isTopLayerBlock || blockFluidTopY < 1.0f || pos.getY() == structureMaxY) && relY < y1);
            if (shouldRenderTop) {
                // Normal −Y with the winding reversed from the outside pass, so the face is
                // visible from below.
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y1, localZ_base + z0, minU, topMinV, red, green, blue, alpha, lightCoords, 0f, -1f, 0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y1, localZ_base + z0, maxU, topMinV, red, green, blue, alpha, lightCoords, 0f, -1f, 0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y1, localZ_base + z1, maxU, topMaxV, red, green, blue, alpha, lightCoords, 0f, -1f, 0f);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y1, localZ_base + z1, minU, topMaxV, red, green, blue, alpha, lightCoords, 0f, -1f, 0f);
            }

            // North
            if (notNorth && relZ > inset) {
                // Seen from inside when the camera is south of the plane z = inset, so the normal
                // points +Z. The south, west and east walls below mirror this test and normal for
                // their own planes.
                float uMin = fluidSprite.getU(x0); float uMax = fluidSprite.getU(x1);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y0, localZ_base + inset, uMin, maxV, red, green, blue, alpha, lightCoords, 0f, 0f, 1.0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y0, localZ_base + inset, uMax, maxV, red, green, blue, alpha, lightCoords, 0f, 0f, 1.0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y1, localZ_base + inset, uMax, minV, red, green, blue, alpha, lightCoords, 0f, 0f, 1.0f);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y1, localZ_base + inset, uMin, minV, red, green, blue, alpha, lightCoords, 0f, 0f, 1.0f);
            }
            // South
            if (notSouth && relZ < 1.0f - inset) {
                // Plane z = 1 − inset; the camera must be north of it, and the normal points −Z,
                // back into the fluid.
                float uMin = fluidSprite.getU(x0); float uMax = fluidSprite.getU(x1);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y0, localZ_base + 1.0f - inset, uMax, maxV, red, green, blue, alpha, lightCoords, 0f, 0f, -1.0f);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y0, localZ_base + 1.0f - inset, uMin, maxV, red, green, blue, alpha, lightCoords, 0f, 0f, -1.0f);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y1, localZ_base + 1.0f - inset, uMin, minV, red, green, blue, alpha, lightCoords, 0f, 0f, -1.0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y1, localZ_base + 1.0f - inset, uMax, minV, red, green, blue, alpha, lightCoords, 0f, 0f, -1.0f);
            }
            // West
            if (notWest && relX > inset) {
                // West and east walls map z to U, so their texture runs along the wall's length.
                float uMin = fluidSprite.getU(z0); float uMax = fluidSprite.getU(z1);
                addVertex(buffer, pose, matrix, localX_base + inset, localY_base + y0, localZ_base + z1, uMax, maxV, red, green, blue, alpha, lightCoords, 1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + inset, localY_base + y0, localZ_base + z0, uMin, maxV, red, green, blue, alpha, lightCoords, 1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + inset, localY_base + y1, localZ_base + z0, uMin, minV, red, green, blue, alpha, lightCoords, 1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + inset, localY_base + y1, localZ_base + z1, uMax, minV, red, green, blue, alpha, lightCoords, 1.0f, 0f, 0f);
            }
            // East
            if (notEast && relX < 1.0f - inset) {
                // Plane x = 1 − inset, seen from inside when the camera is west of it; normal −X.
                float uMin = fluidSprite.getU(z0); float uMax = fluidSprite.getU(z1);
                addVertex(buffer, pose, matrix, localX_base + 1.0f - inset, localY_base + y0, localZ_base + z0, uMin, maxV, red, green, blue, alpha, lightCoords, -1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + 1.0f - inset, localY_base + y0, localZ_base + z1, uMax, maxV, red, green, blue, alpha, lightCoords, -1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + 1.0f - inset, localY_base + y1, localZ_base + z1, uMax, minV, red, green, blue, alpha, lightCoords, -1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + 1.0f - inset, localY_base + y1, localZ_base + z0, uMin, minV, red, green, blue, alpha, lightCoords, -1.0f, 0f, 0f);
            }
        } else {
            // Outside pass: the top face is drawn only when the camera is above the fluid height,
            // with normal +Y and the opposite winding.
            boolean shouldRenderTop = ((isTopLayerBlock || blockFluidTopY < 1.0f || pos.getY() == structureMaxY) && relY > y1);
            if (shouldRenderTop) {
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y1, localZ_base + z1, minU, topMaxV, red, green, blue, alpha, lightCoords, 0f, 1.0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y1, localZ_base + z1, maxU, topMaxV, red, green, blue, alpha, lightCoords, 0f, 1.0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y1, localZ_base + z0, maxU, topMinV, red, green, blue, alpha, lightCoords, 0f, 1.0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y1, localZ_base + z0, minU, topMinV, red, green, blue, alpha, lightCoords, 0f, 1.0f, 0f);
            }

            // North
            if (notNorth && relZ < inset) {
                // Seen from outside when the camera is north of the plane z = inset, so the normal
                // points −Z. The remaining walls mirror this test for their own planes.
                float uMin = fluidSprite.getU(x0); float uMax = fluidSprite.getU(x1);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y0, localZ_base + inset, uMax, maxV, red, green, blue, alpha, lightCoords, 0f, 0f, -1.0f);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y0, localZ_base + inset, uMin, maxV, red, green, blue, alpha, lightCoords, 0f, 0f, -1.0f);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y1, localZ_base + inset, uMin, minV, red, green, blue, alpha, lightCoords, 0f, 0f, -1.0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y1, localZ_base + inset, uMax, minV, red, green, blue, alpha, lightCoords, 0f, 0f, -1.0f);
            }
            // South
            if (notSouth && relZ > 1.0f - inset) {
                float uMin = fluidSprite.getU(x0); float uMax = fluidSprite.getU(x1);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y0, localZ_base + 1.0f - inset, uMin, maxV, red, green, blue, alpha, lightCoords, 0f, 0f, 1.0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y0, localZ_base + 1.0f - inset, uMax, maxV, red, green, blue, alpha, lightCoords, 0f, 0f, 1.0f);
                addVertex(buffer, pose, matrix, localX_base + x1, localY_base + y1, localZ_base + 1.0f - inset, uMax, minV, red, green, blue, alpha, lightCoords, 0f, 0f, 1.0f);
                addVertex(buffer, pose, matrix, localX_base + x0, localY_base + y1, localZ_base + 1.0f - inset, uMin, minV, red, green, blue, alpha, lightCoords, 0f, 0f, 1.0f);
            }
            // East
            if (notEast && relX > 1.0f - inset) {
                // Plane x = 1 − inset, seen from outside when the camera is east of it; normal +X.
                float uMin = fluidSprite.getU(z0); float uMax = fluidSprite.getU(z1);
                addVertex(buffer, pose, matrix, localX_base + 1.0f - inset, localY_base + y0, localZ_base + z1, uMax, maxV, red, green, blue, alpha, lightCoords, 1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + 1.0f - inset, localY_base + y0, localZ_base + z0, uMin, maxV, red, green, blue, alpha, lightCoords, 1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + 1.0f - inset, localY_base + y1, localZ_base + z0, uMin, minV, red, green, blue, alpha, lightCoords, 1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + 1.0f - inset, localY_base + y1, localZ_base + z1, uMax, minV, red, green, blue, alpha, lightCoords, 1.0f, 0f, 0f);
            }
            // West
            if (notWest && relX < inset) {
                // Plane x = inset, seen from outside when the camera is west of it; normal −X.
                float uMin = fluidSprite.getU(z0); float uMax = fluidSprite.getU(z1);
                addVertex(buffer, pose, matrix, localX_base + inset, localY_base + y0, localZ_base + z0, uMin, maxV, red, green, blue, alpha, lightCoords, -1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + inset, localY_base + y0, localZ_base + z1, uMax, maxV, red, green, blue, alpha, lightCoords, -1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + inset, localY_base + y1, localZ_base + z1, uMax, minV, red, green, blue, alpha, lightCoords, -1.0f, 0f, 0f);
                addVertex(buffer, pose, matrix, localX_base + inset, localY_base + y1, localZ_base + z0, uMin, minV, red, green, blue, alpha, lightCoords, -1.0f, 0f, 0f);
            }
        }
    }

    /**
     * Helper to add a vertex to the buffer using the modern Pose system.
     */
    private static void addVertex(VertexConsumer buffer, PoseStack.Pose pose, Matrix4f matrix, float x, float y, float z, float u, float v, float r, float g, float b, float a, int light, float nx, float ny, float nz) {
        // Position goes through the pose matrix and the normal through the pose. Every vertex
        // shares the one colour and light value for the whole fluid, with no overlay.
        buffer.addVertex(matrix, x, y, z)
              .setColor(r, g, b, a)
              .setUv(u, v)
              .setOverlay(OverlayTexture.NO_OVERLAY)
              .setLight(light)
              .setNormal(pose, nx, ny, nz);
    }
}
