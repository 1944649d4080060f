package net.fentevan.betterfishtanksmod.block.entity;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleVariantStorage;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.custom.ContainerBlock;
import net.fentevan.betterfishtanksmod.block.custom.FishTankBlock;
import net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.datagen.custom.FishClassifier;
import net.fentevan.betterfishtanksmod.fluid.ModFluids;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.fentevan.betterfishtanksmod.item.custom.FishBagItem;
import net.fentevan.betterfishtanksmod.screen.FishTankMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * A block without a reachable master falls back to an empty or default value in each forwarding
 * method. Hoppers see only two faces: food goes in from above and eggs come out from below.
 */
public class FishTankBlockEntity extends BlockEntity implements WorldlyContainer, ExtendedMenuProvider<BlockPos> {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Horizontal direction of the last player who opened the menu, stored on the master in
     * createMenu. Multi-block and cave decorations extend sideways along its clockwise turn and
     * face along it. It is not saved, so after a reload it stays NORTH until a menu is opened
     * again.
     */
    private Direction playerFacing = Direction.NORTH;

    // --- MULTIBLOCK & FLUID LOGIC ---
    private BlockPos masterPos;
    /**
     * Fluid held by the whole tank, in millibuckets at 1000 per block; only the master's value is
     * used, saved and changed by addWater, removeWater and scanStructure. masterPos just above
     * starts as this block's own position in the constructor and is rewritten by each master's
     * scan.
     */
    private int fluidAmount = 0;
    /**
     * Kind of fluid in the tank. addWater changes only the amount, so the kind is set through
     * setFluid; removeWater resets it to EMPTY once the amount reaches 0.
     */
    private Fluid fluid = Fluids.EMPTY;
    /**
     * Maximum fluid in millibuckets, set by scanStructure to 1000 per connected block; the default
     * of 1000 fits a lone block. Example: a 3 by 2 by 2 tank has 12 blocks and a capacity of
     * 12000.
     */
    private int capacity = 1000;
    /**
     * Positions of every connected tank block, filled by the master's breadth-first scan or loaded
     * from the master's saved data. Bounds, layers, water height, fish searches and decoration
     * placement are all computed from this set, so it must be rescanned after the tank changes
     * shape.
     */
    private final Set<BlockPos> structureBlocks = new HashSet<>();
    /**
     * Starts true so a new master scans on its first server tick; requestScan and becomeMaster set
     * it again, and tick and createMenu clear it after running scanStructure.
     */
    private boolean needsScan = true;
    /**
     * Lowest and highest Y of the structure, with -1 meaning no scan has set them yet; the public
     * getters then fall back to this block's own Y. The lowest layer gets the floor and
     * bottom-only decorations, and the top layer counts as wet only when the tank is full.
     */
    private int structureMinY = -1;
    private int structureMaxY = -1;

    // --- Decoration Occupancy & Dynamic Slots ---
    private final Map<Integer, BlockPos> decorationPositions = new HashMap<>();
    /**
     * decorationPositions maps an upgrade slot to the base block of the decoration it placed;
     * decorationOccupancy maps every block a decoration uses to an id string, built from a name,
     * an underscore and the base position, which all blocks of one decoration share.
     * removeDecorationForSlot follows slot to base to id and clears every block with that id.
     */
    private final Map<BlockPos, String> decorationOccupancy = new HashMap<>();
    /**
     * Number of menus open on this entity, counted only on the server by startOpen and stopOpen
     * and never below 0.
     */
    private int viewers = 0;
    // Food and hunger system fields
    private int foodLevel = 0;
    /**
     * Food points run from 0 to this fixed maximum; a refill always sets the level straight to it,
     * and addFood caps at it. The menu reads it through data index 4, which set ignores.
     */
    private final int maxFoodLevel = 1000;
    /**
     * Ticks since the last day boundary in handleHunger; at 24000 it resets to 0 and the fish
     * count, and with it the daily requirement, is recomputed.
     */
    private long dayTickCounter = 0;
    /**
     * Set by updateFishCount to 20 points per fish, so three fish need 60 points, six percent of a
     * full bar, each day.
     */
    private int dailyFoodRequirement = 0; // The net food value needed per day
    private float foodConsumptionBuffer = 0.0F; // Stores fractional food consumption between ticks
    /**
     * Length of one in-game day in ticks; the hunger system spreads the daily requirement evenly
     * across it.
     */
    private static final int DAY_IN_TICKS = 24000;
    /**
     * Decoration this block itself shows. The master's placement methods write it onto each
     * affected block's own entity, so every block saves and syncs its own value; NONE marks a
     * block as free for getValidFloorPositions.
     */
    private DecorationType decorationType = DecorationType.NONE;
    /**
     * Facings used by directional decorations on this block: caves store the cave's facing, towers
     * the tower's, and branches and wall coral fans both use branchFacing. removeDecorationForSlot
     * resets all three to NORTH.
     */
    private Direction caveFacing = Direction.NORTH;
    private Direction towerFacing = Direction.NORTH;
    private Direction branchFacing = Direction.NORTH;
    /**
     * UUID of the player the starvation warning should reach first; setLastInteractedPlayer stores
     * it on the master when one is found. It is saved per block and cleared only by passing null.
     */
    @Nullable
    private UUID lastInteractedPlayer = null;
    /**
     * Game time until which the starvation warning stays active; 0 or any past time means no
     * warning. lastStarvationWarningResend below throttles the action-bar messages.
     */
    private long starvationWarningUntil = 0L;
    private long lastStarvationWarningResend = 0L;
    private static final int STARVATION_WARNING_DURATION_TICKS = 20 * 40; // 40 seconds
    private static final int STARVATION_WARNING_RESEND_INTERVAL_TICKS = 20; // resend every second

    /**
     * Upgrade slots are shown five per page; MAX_DECO_SLOTS_POSSIBLE equals the twenty upgrade
     * slots 1 to 20, so at most four pages exist.
     */
    public static final int MAX_DECO_SLOTS_PER_PAGE = 5;
    public static final int MAX_DECO_SLOTS_POSSIBLE = 20;
    /**
     * Number of structure blocks whose FLOOR property is not NONE, recounted every 100 ticks; it
     * decides how many upgrade slots are unlocked.
     */
    private int floorBlockCount = 0;
    /**
     * Unlocked upgrade slots, 5 to 20 in steps of 5, from updateMaxDecoSlots; currentPage is kept
     * within the pages these slots fill.
     */
    private int maxDecoSlots = MAX_DECO_SLOTS_PER_PAGE;
    private int currentPage = 0;

    // --- INVENTORY & FISH COUNT LOGIC ---
    public static final int FOOD_SLOT = 0;
    /**
     * Slot layout: 0 food, 1 to 20 decoration upgrades, 21 eggs, 22 flooring, 23 slots in all.
     * Flooring and upgrade slots hold a single item each, and setItem cuts larger stacks down to
     * one.
     */
    public static final int UPGRADE_SLOT_START = 1;
    public static final int UPGRADE_SLOT_END = 20;
    public static final int EGG_SLOT = 21;
    public static final int FLOORING_SLOT = 22;
    public static final int TOTAL_SLOTS = 23;
    /**
     * Catchable entities last counted inside the tank bounds by updateFishCount. The increase and
     * decrease methods change it without a recount, and egg generation starts a cycle only while
     * it is above 0.
     */
    private int fishCount = 0;
    // --- EGG GENERATION LOGIC ---
    private int progress = 0;
    private int maxProgress = 6000;

    /**
     * Inventory of the tank; only the master's list is read or written, since each container
     * method forwards to the master first.
     */
    protected final NonNullList<ItemStack> items = NonNullList.withSize(TOTAL_SLOTS, ItemStack.EMPTY);
    /**
     * Exposes eight values to FishTankMenu by index; the constructor holds the mapping.
     */
    protected final ContainerData data;
    private record DecorationVariant(
            Block block,
            int width, int height, int depth
    ) {}
    /**
     * One candidate wall mounting for a coral fan: a tank block and the horizontal side of it that
     * has no tank block next to it.
     */
    private record WallOption(BlockPos pos, Direction dir) {}
    private static final int[] HOPPER_SLOTS_FOR_UP = { FOOD_SLOT };  // Input slot (allows hopper to move food item)
    private static final int[] HOPPER_SLOTS_FOR_DOWN = { EGG_SLOT }; // Output slot (allows hopper to take item)
    private static final int[] HOPPER_SLOTS_FOR_SIDES = new int[0]; // No side slots

    // --- FLUID STORAGE ---
    public final SingleVariantStorage<FluidVariant> fluidStorage = new SingleVariantStorage<>() {
        @Override
        protected FluidVariant getBlankVariant() {
            return FluidVariant.blank();
        }

        // Fabric's transfer API measures fluid in droplets, 81000 per bucket and so 81 per
        // millibucket; a 12-block tank of 12000 mB reports 972000 droplets. getCapacity forwards
        // to the master, so every block reports the whole tank's size.
        @Override
        protected long getCapacity(FluidVariant variant) {
            return FishTankBlockEntity.this.getCapacity() * 81L;
        }

        // Runs once a transfer transaction commits, marking the entity dirty so the change is
        // saved.
        @Override
        protected void onFinalCommit() {
            FishTankBlockEntity.this.setChanged();
        }
    };

    /**
     * Runs for every tank block when its entity is created or loaded; saved data read later in
     * loadAdditional replaces the masterPos set here.
     */
    public FishTankBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(ModBlockEntities.FISH_TANK_ENTITY, blockPos, blockState);
        // A fresh entity is its own master, so a block placed alone works as a one-block tank
        // until a neighbouring master's scan claims it.
        this.masterPos = blockPos;
        // Index mapping: 0 progress, 1 maxProgress, 2 fishCount, 3 foodLevel, 4 maxFoodLevel, 5
        // floorBlockCount, 6 maxDecoSlots, 7 currentPage. Indices outside 0 to 7 read as 0.
        this.data = new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> FishTankBlockEntity.this.progress;
                    case 1 -> FishTankBlockEntity.this.maxProgress;
                    case 2 -> FishTankBlockEntity.this.fishCount;
                    case 3 -> FishTankBlockEntity.this.foodLevel;
                    case 4 -> FishTankBlockEntity.this.maxFoodLevel;
                    case 5 -> FishTankBlockEntity.this.floorBlockCount;
                    case 6 -> FishTankBlockEntity.this.maxDecoSlots;
                    case 7 -> FishTankBlockEntity.this.currentPage;
                    default -> 0;
                };
            }

            // Writes into the same fields by the same indices; index 4 and unknown indices are
            // ignored.
            @Override
            public void set(int index, int value) {
                switch (index) {
                    case 0: FishTankBlockEntity.this.progress = value; break;
                    case 1: FishTankBlockEntity.this.maxProgress = value; break;
                    case 2: FishTankBlockEntity.this.fishCount = value; break;
                    case 3: FishTankBlockEntity.this.foodLevel = value; break;
                    case 5: FishTankBlockEntity.this.floorBlockCount = value; break;
                    case 6: FishTankBlockEntity.this.maxDecoSlots = value; break;
                    case 7: FishTankBlockEntity.this.currentPage = value; break;
                    // case 4 (maxFoodLevel) is constant, no need to set
                }
            }

            // Must stay equal to the number of indices handled in get.
            @Override
            public int getCount() {
                return 8;
            }
        };
    }

    /**
     * Returns the master's structure blocks usable as a base by the single-block, multi-block,
     * cave and floor-fan placers: the position must still hold a fish tank block with an entity,
     * its DOWN property must be false, and its entity's decorationType must be NONE. No Y filter
     * is applied.
     */
    private List<BlockPos> getValidFloorPositions() {
        // Can only be called on the master entity on the server
        if (level == null || !isMaster()) {
            return Collections.emptyList();
        }

        // Each candidate is checked against the live world, so blocks broken since the last scan
        // drop out here.
        return structureBlocks.stream()
                .filter(p -> {
                    BlockEntity be = level.getBlockEntity(p);

                    if (be instanceof FishTankBlockEntity fishTankEntity) {
                        return level.getBlockState(p).is(ModBlocks.FISH_TANK_BLOCK) &&
                                !level.getBlockState(p).getValue(FishTankBlock.DOWN) &&
                                fishTankEntity.getDecorationType() == DecorationType.NONE;
                    }
                    return false;
                })
                .collect(Collectors.toList());
    }

    /**
     * Puts one copy of the given item's kind into the first empty upgrade slot of the master, with
     * a count of 1 and none of the stack's data. The pos argument is not read. If all twenty slots
     * are full, nothing happens; the passed stack itself is never shrunk here.
     */
    public void linkRightClickToGui(ItemStack decoItem, BlockPos pos) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity masterEntity) {
                masterEntity.linkRightClickToGui(decoItem, pos);
            }
            return;
        }

        // Place the decoration item into the first EMPTY upgrade slot (1 to 20)
        for (int i = UPGRADE_SLOT_START; i <= UPGRADE_SLOT_END; i++) {
            if (this.items.get(i).isEmpty()) {
                // setItem sees an empty old stack and a new item kind, so on the server it calls
                // addDecorationForSlot for this slot in the same call.
                this.setItem(i,
                        new ItemStack(decoItem.getItem())
                );
                this.setChanged();
                return;
            }
        }
    }

    public DecorationType getDecorationType() { return decorationType; }

    /**
     * Only a real change marks the entity dirty and, on the server, sends a block update so
     * clients receive the new value through the update tag; setting the same value does nothing.
     */
    public void setDecorationType(DecorationType type) {
        if (this.decorationType != type) {
            this.decorationType = type;
            setChanged();
            if (this.level != null && !this.level.isClientSide()) {
                this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    public Direction getCaveFacing() { return caveFacing; }

    /**
     * Same change-only dirty mark and server sync as setDecorationType.
     */
    public void setCaveFacing(Direction facing) {
        if (caveFacing != facing) {
            caveFacing = facing;
            setChanged();
            if (level != null && !level.isClientSide()) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    public Direction getTowerFacing() { return towerFacing; }

    /**
     * Same change-only dirty mark and server sync as setDecorationType.
     */
    public void setTowerFacing(Direction facing) {
        if (towerFacing != facing) {
            towerFacing = facing;
            setChanged();
            if (level != null && !level.isClientSide()) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    public Direction getBranchFacing() { return branchFacing; }

    /**
     * Same change-only dirty mark and server sync as setDecorationType.
     */
    public void setBranchFacing(Direction facing) {
        if (branchFacing != facing) {
            branchFacing = facing;
            setChanged();
            if (level != null && !level.isClientSide()) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Stores the player on the master when one is found at masterPos; if this block is the master,
     * or the master cannot be found, the value is kept on this block. findTrackedPlayerId reads
     * the master's own value first and then each structure block's.
     */
    public void setLastInteractedPlayer(@Nullable UUID uuid) {
        if (!isMaster()) {
            if (level != null && level.getBlockEntity(masterPos) instanceof FishTankBlockEntity master && master != this) {
                master.setLastInteractedPlayer(uuid);
                return;
            }
        }
        // Only a changed value marks the entity dirty.
        if (!Objects.equals(this.lastInteractedPlayer, uuid)) {
            this.lastInteractedPlayer = uuid;
            setChanged();
        }
    }

    // Fish count also drives the daily food requirement
    public void updateFishCount() {
        // Counts catchable entities inside the box spanning all structure blocks and derives the
        // daily food need and the egg interval from the count; only the master on a loaded level
        // does this.
        if (!isMaster() || level == null) return;

        // The box runs from each axis minimum to one past each maximum, so it covers the full
        // volume of every block. Example: blocks at X 10 to 12 give an X range from 10 to 13.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

        for(BlockPos pos : this.structureBlocks) {
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());

            maxX = Math.max(maxX, pos.getX() + 1);
            maxY = Math.max(maxY, pos.getY() + 1);
            maxZ = Math.max(maxZ, pos.getZ() + 1);
        }

        AABB boundingBox = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
        // isAquaticEntity filters with FishClassifier.isCatchable, so the count includes only
        // entities that classifier accepts, whatever their class.
        List<Entity> aquaticEntities = level.getEntitiesOfClass(Entity.class, boundingBox, this::isAquaticEntity);
        // The daily need below is the count times 2% of 1000, 20 points per fish: 3 fish need 60
        // points a day and get an egg interval of 12000 / 3 = 4000 ticks, and from 600 fish upward
        // the interval stays at its floor of 20.
        this.fishCount = aquaticEntities.size();

        // Calculate daily food requirement based on fish count
        if (this.fishCount > 0) {
            // Each fish needs 2% of a full food bar per day
            this.dailyFoodRequirement = (int) (this.fishCount * (0.02F * this.maxFoodLevel));

            // Egg generation interval shrinks as the fish count grows
            this.maxProgress = Math.max(20, 12000 / this.fishCount);
        } else {
            // With no fish both values are zero, so handleHunger consumes nothing and
            // handleEggGeneration starts no cycle.
            this.dailyFoodRequirement = 0;
            this.maxProgress = 0;
        }

        setChanged();
    }

    /**
     * Single predicate used by every entity search here, so changing the classifier changes
     * counting, protection, despawn prevention, water limiting and starvation together.
     */
    private boolean isAquaticEntity(Entity entity) {
        // Delegate to the fish classifier
        return FishClassifier.isCatchable(entity);
    }

    /**
     * Whichever block the player clicked, the menu is built on the master: its facing is recorded,
     * a pending scan is run and fish are recounted so the opened menu shows current values. If the
     * master cannot be found, this entity serves the menu itself.
     */
    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        FishTankBlockEntity masterEntity = this;
        if (!isMaster() && level != null) {
            BlockEntity be = level.getBlockEntity(masterPos);
            if (be instanceof FishTankBlockEntity) {
                masterEntity = (FishTankBlockEntity) be;
            }
        }

        // Recorded before any decoration is added from the menu, because multi-block and cave
        // placement read playerFacing from the master.
        masterEntity.playerFacing = player.getDirection();

        if (masterEntity.level != null && !masterEntity.level.isClientSide()) {
            if (masterEntity.needsScan) {
                masterEntity.scanStructure();
                masterEntity.needsScan = false;
            }
            masterEntity.updateFishCount();
        }

        // The menu gets the master entity and the master's data, so slot changes and page values
        // land on the master.
        return new FishTankMenu(containerId, playerInventory, masterEntity, masterEntity.data);
    }

    /**
     * Sends the clicked block's own position, which may differ from masterPos.
     */
    @Override
    public BlockPos getScreenOpeningData(ServerPlayer player) {
        // Sends this block entity's position to the client screen
        return worldPosition;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.fishtank");
    }

    /**
     * Server tick for every tank block entity. The master scans if flagged, reconciles decorations
     * while viewed, runs hunger if the config requires food, the starvation warning and the egg
     * countdown, then the entity effects, and refreshes floor and slot counts every 100 ticks.
     * Other blocks only check their master.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, FishTankBlockEntity entity) {
        // Everything below changes shared state, so clients do nothing and rely on synced data.
        if (level.isClientSide()) {
            return;
        }

        // Only the master runs tank logic, so the work happens once per tank, not once per block.
        if (entity.isMaster()) {
            // --- ALL SERVER-SIDE MASTER LOGIC GOES HERE ---
            if (entity.needsScan) {
                // Scanning first means the structure, bounds and capacity used by the rest of this
                // tick are current.
                entity.scanStructure();
                entity.needsScan = false;
            }

            // Decorations are reconciled only while the menu is open; viewers counts the open
            // menus of this master.
            if (entity.viewers > 0) {
                entity.synchronizeDecorations();
            }

            // With food required, points drain each tick and fish starve on a deficit; without it,
            // this is skipped and egg generation takes food items directly once per cycle.
            if (ModConfig.Server.REQUIRE_FOOD) {
                entity.handleHunger();
            }

            // Runs every tick even without a food requirement, but a warning only starts from
            // starveRandomFish.
            entity.tickStarvationWarning();

            // Egg generation must be called OUTSIDE of the viewers check
            handleEggGeneration(entity);

            // TICKING METHODS
            entity.preventFishDespawning();
            // Order matters here: makeFishInvulnerable runs after handleHunger, so a fish made
            // vulnerable to take starvation damage is protected again within the same tick when
            // the fluid suits it.
            entity.manageEntityAI();
            entity.handleTurtleGrowth();
            entity.makeFishInvulnerable();
            entity.constrainFishToWater();

            // Check for floor blocks every 5 seconds (at 100 ticks)
            if (level.getGameTime() % 100 == 0) {
                // Floor blocks are recounted before the slot count, since updateMaxDecoSlots reads
                // floorBlockCount.
                entity.calculateFloorBlocks(); // Recalculate floor blocks
                entity.updateMaxDecoSlots();   // Recalculate max slots based on floor blocks
            }
        } else {
            // A non-master block checks every 100 ticks whether its master still exists and still
            // lists it; if the master is gone, is another kind of entity, or its scan left this
            // block out, this block becomes a master and scans its own connected group on its next
            // tick.
            if (level.getGameTime() % 100 == 0) { // Check every 5 seconds on a single tick cycle
                BlockEntity be = level.getBlockEntity(entity.masterPos);
                if (be == null || !(be instanceof FishTankBlockEntity) || !((FishTankBlockEntity) be).getStructureBlocks().contains(entity.worldPosition)) {
                    entity.becomeMaster();
                }
            }
        }
    }

    /**
     * Counts structure blocks whose state has a FLOOR value other than NONE. updateAllBlockStates
     * sets a floor only on the lowest layer and only from a filled flooring slot, so with that
     * method this count is the bottom layer's size when flooring is in, and 0 otherwise.
     */
    private void calculateFloorBlocks() {
        if (level == null || !isMaster()) return;
        int count = 0;
        for (BlockPos pos : this.structureBlocks) {
            BlockState state = level.getBlockState(pos);
            // Only count blocks that have the FLOOR property AND are not NONE
            if (state.hasProperty(FishTankBlock.FLOOR) && state.getValue(FishTankBlock.FLOOR) != FishTankBlock.FloorType.NONE) {
                count++;
            }
        }
        if (this.floorBlockCount != count) {
            this.floorBlockCount = count;
            setChanged();
        }
    }

    /**
     * Grants one page of five slots plus one more page for every full 10 floor blocks, up to four
     * pages. Example: 25 floor blocks give 5 * (1 + 2) = 15 slots; 40 give 25, capped to 20.
     */
    private void updateMaxDecoSlots() {
        // Start with the base 5 slots for page 1.
        // Grant 5 extra slots for every 10 flooring blocks.
        int newMaxSlots = MAX_DECO_SLOTS_PER_PAGE * (1 + (this.floorBlockCount / 10));
        // Cap at the theoretical max of 20 slots
        newMaxSlots = Math.min(newMaxSlots, MAX_DECO_SLOTS_POSSIBLE);

        if (this.maxDecoSlots != newMaxSlots) {
            this.maxDecoSlots = newMaxSlots;
            // If the current page is now invalid, move to the last valid page
            if ((this.currentPage * MAX_DECO_SLOTS_PER_PAGE) >= this.maxDecoSlots) {
                // Moves a page that no longer exists back to the last valid one. Example: on page
                // 3 with slots dropping to 10, 3 * 5 = 15 is at least 10, so the page becomes (10
                // - 1) / 5 = 1.
                this.currentPage = Math.max(0, (this.maxDecoSlots - 1) / MAX_DECO_SLOTS_PER_PAGE);
            }
            setChanged();
        }
    }

    /**
     * Any block answers with the master's value; with no master found, one page of five slots is
     * assumed.
     */
    public int getMaxDecoSlots() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getMaxDecoSlots();
            }
            return MAX_DECO_SLOTS_PER_PAGE;
        }
        return this.maxDecoSlots;
    }

    /**
     * Page 0 is the fallback when no master is found.
     */
    public int getCurrentPage() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getCurrentPage();
            }
            return 0;
        }
        return this.currentPage;
    }

    /**
     * Clamps the requested page into the unlocked range before storing it on the master. Example:
     * with 15 slots the last page is 14 / 5 = 2, so a request for 5 becomes 2 and -1 becomes 0;
     * with maxDecoSlots at 0, (0 - 1) / 5 truncates to 0.
     */
    public void setCurrentPage(int page) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                master.setCurrentPage(page);
            }
            return;
        }

        int maxPage = (this.maxDecoSlots - 1) / MAX_DECO_SLOTS_PER_PAGE;
        this.currentPage = Math.max(0, Math.min(page, maxPage));

        setChanged();
    }

    /**
     * Each tick, marks every catchable mob inside the tank as persistence-required so the game
     * does not despawn it; entities that are not Mobs are left as they are.
     */
    private void preventFishDespawning() {
        if (this.level == null || !isMaster()) return;

        Optional<AABB> boundingBoxOpt = getTankBounds();
        if (boundingBoxOpt.isEmpty()) return;

        List<Entity> aquaticEntities = this.level.getEntitiesOfClass(Entity.class, boundingBoxOpt.get(), this::isAquaticEntity);

        for (Entity entity : aquaticEntities) {
            if (entity instanceof Mob mobEntity) {
                mobEntity.setPersistenceRequired();
            }
        }
    }

    /**
     * Sets invulnerability on catchable living entities: on when the tank holds water, or holds
     * vanilla or translucent lava and the entity is fire-immune, and off otherwise, including in
     * an empty tank. The fluid test is tank-wide, not based on where the entity stands.
     */
    private void makeFishInvulnerable() {
        if (this.level == null || !isMaster()) return;

        Optional<AABB> boundingBoxOpt = getTankBounds();
        if (boundingBoxOpt.isEmpty()) return;

        // The 0.5 margin widens the search by half a block on every side, so entities just outside
        // the tank's blocks are included.
        AABB searchBox = boundingBoxOpt.get().inflate(0.5);

        // Non-creative, non-spectator players near the tank are never left invulnerable
        List<Player> players = this.level.getEntitiesOfClass(Player.class, searchBox);
        for (Player player : players) {
            if (!player.isCreative() && !player.isSpectator()) {
                player.setInvulnerable(false);
            }
        }

        // Catchable living entities are protected while they are in a suitable fluid
        List<Entity> aquaticEntities = this.level.getEntitiesOfClass(Entity.class, searchBox, this::isAquaticEntity);
        for (Entity entity : aquaticEntities) {
            if (entity instanceof LivingEntity livingEntity) {
                boolean shouldBeInvulnerable = false;
                if (this.fluidAmount > 0) {
                    if (this.fluid == Fluids.WATER) {
                        shouldBeInvulnerable = true;
                    }
                    else if ((this.fluid == Fluids.LAVA || this.fluid == ModFluids.SOURCE_TRANSLUCENT_LAVA) && livingEntity.fireImmune()) {
                        shouldBeInvulnerable = true;
                    }
                }
                livingEntity.setInvulnerable(shouldBeInvulnerable);
            }
        }
    }

    private void handleTurtleGrowth() {
        if (this.level == null || !isMaster()) return;

        Optional<AABB> boundingBoxOpt = getTankBounds();
        if (boundingBoxOpt.isEmpty()) return;

        List<Turtle> babyTurtles = this.level.getEntitiesOfClass(Turtle.class, boundingBoxOpt.get(), AgeableMob::isBaby);
        if (babyTurtles.isEmpty()) return;

        final int MAX_ADULT_TURTLES_ALLOWED = 2;
        long adultTurtleCount = this.level.getEntitiesOfClass(Turtle.class, boundingBoxOpt.get(), t -> !t.isBaby()).size();

        for (Turtle baby : babyTurtles) {
            if (adultTurtleCount < MAX_ADULT_TURTLES_ALLOWED) {
                adultTurtleCount++;
            }
        }
    }

    /**
     * Keeps turtles inside the tank: each gets the tank's centre as home, any path whose target
     * lies outside the box is stopped, and a turtle without an active path has a 1 in 20 chance
     * per tick to get a new random target inside the box.
     */
    private void manageEntityAI() {
        if (this.level == null || !isMaster()) return;

        Optional<AABB> boundingBoxOpt = getTankBounds();
        if (boundingBoxOpt.isEmpty()) return;

        AABB boundingBox = boundingBoxOpt.get();
        // Centre block of the box. Example: a box from (10, 64, 5) to (13, 66, 8) has centre
        // (11.5, 65, 6.5), which lies in block (11, 65, 6).
        BlockPos centerPos = BlockPos.containing(boundingBox.getCenter());

        List<Turtle> turtles = this.level.getEntitiesOfClass(Turtle.class, boundingBox);
        for (Turtle turtle : turtles) {
            turtle.setHomePos(centerPos);
            PathNavigation nav = turtle.getNavigation();

            boolean needsNewPath = false;
            // An active path is kept only while its target block's centre is inside the tank box;
            // a finished or absent path always asks for a new one.
            if (nav.getPath() != null && !nav.isDone()) {
                BlockPos target = nav.getPath().getTarget();
                if (!boundingBox.contains(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5)) {
                    nav.stop();
                    needsNewPath = true;
                }
            } else {
                needsNewPath = true;
            }

            if (needsNewPath) {
                // Picking a target only about once in 20 ticks keeps idle turtles from repathing
                // every tick.
                if (this.level.getRandom().nextInt(20) == 0) {
                    // Targets keep half a block from each side. Example: minX 10 and an X size of
                    // 3 give randX from 10.5 up to just under 12.5, the centres of the outer
                    // columns.
                    double randX = boundingBox.minX + 0.5 + this.level.getRandom().nextDouble() * (boundingBox.getXsize() - 1.0);
                    double randY = boundingBox.minY + 0.5 + this.level.getRandom().nextDouble() * (boundingBox.getYsize() - 1.0);
                    double randZ = boundingBox.minZ + 0.5 + this.level.getRandom().nextDouble() * (boundingBox.getZsize() - 1.0);
                    nav.moveTo(randX, randY, randZ, 1.0);
                }
            }
        }
    }

    /**
     * Runs every master tick, starting a cycle only when idle with fish present, then counting
     * down. A start needs room in the egg slot and food: with food required a positive food level
     * is enough and nothing is taken, otherwise one food item or one container use is consumed.
     * The cycle lasts maxProgress ticks including the start tick, since the countdown runs in the
     * same tick.
     */
    private static void handleEggGeneration(FishTankBlockEntity entity) {
        // Condition to START a new cycle: progress is 0 and there are fish.
        if (entity.progress == 0 && entity.getFishCount() > 0) {
            ItemStack eggSlotStack = entity.getItem(EGG_SLOT);
            // Rolled only for the stacking test below; craftItem rolls again when the countdown
            // ends.
            ItemStack potentialEgg = entity.getRandomFishEgg();

            // Safety check in case there are no eggs
            if (potentialEgg.isEmpty()) {
                return; // Stop if no eggs can be generated
            }

            // The egg is rolled here only to test stacking. A cycle starts on a filled slot only
            // when the roll matches it, so craftItem adds one more of that kind then.
            boolean canAddEgg = eggSlotStack.isEmpty() ||
                    (eggSlotStack.is(potentialEgg.getItem()) && eggSlotStack.getCount() < eggSlotStack.getMaxStackSize());

            // A stack at its maximum size blocks every start until the slot is emptied, for
            // example by a hopper below; a roll that does not match just waits, since the check
            // repeats each tick with a new roll.
            if (canAddEgg) {
                boolean canGenerate = false;

                // --- THIS IS THE CRITICAL LOGIC CHECK ---
                if (ModConfig.Server.REQUIRE_FOOD) {
                    if (entity.foodLevel > 0) {
                        canGenerate = true;
                    }
                } else {
                    // If food is NOT required, check for food container consumption at the start of the cycle.
                    ItemStack foodStack = entity.getItem(FOOD_SLOT);
                    if (!foodStack.isEmpty()) {
                        if (ContainerBlock.isFoodContainer(foodStack)) {
                            // Example: with a maximum damage of 10, a container at damage 9
                            // reaches 10 here and is swapped for a new FOOD_CONTAINER stack; at
                            // damage 3 it moves to 4.
                            int currentDamage = foodStack.getDamageValue() + 1;
                            int maxDamage = foodStack.getMaxDamage();

                            if (currentDamage >= maxDamage) {
                                // FOOD CONTAINER HAS BROKEN: Replace the slot content
                                entity.setItem(FOOD_SLOT, new ItemStack(ModItems.FOOD_CONTAINER));
                            } else {
                                // ONLY DAMAGE IF NOT BROKEN: Increase damage by 1
                                foodStack.setDamageValue(currentDamage);
                            }
                        } else {
                            // Any other item in the food slot loses one from its count.
                            foodStack.shrink(1);
                        }
                        // Any non-empty food slot allows the start, and the food is taken before
                        // the egg exists.
                        canGenerate = true;
                    }
                }

                // Setting progress to maxProgress starts the countdown below in this same tick; a
                // maxProgress of 0 leaves progress at 0, so nothing more happens.
                if (canGenerate) {
                    // Start the progress cycle.
                    entity.progress = entity.maxProgress;
                    setChanged(entity.level, entity.getBlockPos(), entity.getBlockState());
                }
            }
        }

        // Every tick, count down the progress if there is any.
        if (entity.progress > 0) {
            // Example: maxProgress 4000 set on tick t is counted down to 0 on tick t + 3999, when
            // craftItem runs; the next start check comes on the following tick.
            entity.progress--;
            if (entity.progress == 0) {
                craftItem(entity);
            }
            setChanged(entity.level, entity.getBlockPos(), entity.getBlockState());
        }
    }

    /**
     * Adds one egg at the end of a cycle: an empty slot gets the newly rolled egg, while a filled
     * slot grows by one of whatever kind it already holds.
     */
    private static void craftItem(FishTankBlockEntity entity) {
        ItemStack potentialEgg = entity.getRandomFishEgg();
        if (potentialEgg.isEmpty()) {
            return; // Stop if no eggs can be generated
        }

        ItemStack eggSlot = entity.getItem(EGG_SLOT);

        // The stack-size check is done in handleEggGeneration, and nothing else can put eggs in
        // the slot, so a filled slot holds the kind this cycle rolled at its start.
        if (eggSlot.isEmpty()) {
            // potentialEgg is a new stack from getRandomFishEgg, so it can go into the slot
            // directly.
            entity.setItem(EGG_SLOT, potentialEgg);
        } else {
            eggSlot.grow(1);
        }
    }

    /**
     * Rolls one rarity from a single double in [0, 1) compared against cumulative limits 0.5,
     * 0.75, 0.9, 0.97 and 0.99. Example: a roll of 0.93 is past 0.9 but below 0.97, so it gives an
     * epic egg. Without a level it returns EMPTY, which stops egg generation.
     */
    private ItemStack getRandomFishEgg() {
        if (level == null) return ItemStack.EMPTY;

        RandomSource random = level.getRandom();
        // Higher chance for common eggs
        double roll = random.nextDouble();

        if (roll < 0.5) { // 50% chance
            return new ItemStack(ModItems.COMMON_FISH_EGG);
        } else if (roll < 0.75) { // 25% chance
            return new ItemStack(ModItems.UNCOMMON_FISH_EGG);
        } else if (roll < 0.90) { // 15% chance
            return new ItemStack(ModItems.RARE_FISH_EGG);
        } else if (roll < 0.97) { // 7% chance
            return new ItemStack(ModItems.EPIC_FISH_EGG);
        } else if (roll < 0.99) { // 2% chance
            return new ItemStack(ModItems.LEGENDARY_FISH_EGG);
        } else { // 1% chance
            return new ItemStack(ModItems.EXOTIC_FISH_EGG);
        }
    }

    // Daily-based hunger system, spread evenly over the ticks of a day
    private void handleHunger() {
        // Master-only through tick. Each tick adds a 1/24000 share of the daily need to a float
        // buffer; whole points are taken from foodLevel, then from a refill, and any points still
        // owed hurt one random fish.
        if (this.level == null) return;

        this.dayTickCounter++;

        // At the day boundary the count is refreshed and the leftover fraction is dropped, so one
        // day's consumption never carries into the next.
        if (this.dayTickCounter >= DAY_IN_TICKS) {
            this.dayTickCounter = 0;
            this.updateFishCount();
            this.foodConsumptionBuffer = 0; // Reset buffer for the new day
        }

        // Nothing is owed with no fish or before the first count.
        if (this.dailyFoodRequirement <= 0) return;

        // Per-tick share of the daily requirement
        float foodConsumedThisTick = (float) this.dailyFoodRequirement / DAY_IN_TICKS;

        // Example: a need of 60 adds 0.0025 per tick, so the buffer reaches 1 about every 400
        // ticks and one point is eaten then.
        this.foodConsumptionBuffer += foodConsumedThisTick;

        // Truncation leaves the fraction in the buffer for later ticks.
        int foodToConsume = (int) this.foodConsumptionBuffer;

        if (foodToConsume > 0) {
            this.foodConsumptionBuffer -= foodToConsume; // Store the fractional part for next tick

            // Let the fish eat!
            int canConsume = Math.min(foodToConsume, this.foodLevel);
            // The tank's own points go first; canConsume is at most foodLevel, so the level does
            // not drop below 0.
            this.foodLevel -= canConsume;
            foodToConsume -= canConsume;

            // If they still want to eat, try to auto-refill
            if (foodToConsume > 0) {
                // A successful refill sets foodLevel to 1000, so the remaining points come out of
                // the fresh bar. Example: at 0 points with one point owed and dried kelp in the
                // slot, one kelp is used and the level ends at 999.
                if (refillFoodAndFillUp()) { // Attempt to refill
                    canConsume = Math.min(foodToConsume, this.foodLevel);
                    this.foodLevel -= canConsume;
                    foodToConsume -= canConsume;
                }
            }

            // If there's STILL a deficit, it's time to get a fish.
            if (foodToConsume > 0) {
                // Only one fish is hurt per deficit, whatever the size of the deficit.
                starveRandomFish();
            }

            setChanged(); // Mark dirty when foodLevel changes
        }
    }

    /**
     * Tries to refill the bar from the food slot: a food container takes one damage if below its
     * maximum damage and is replaced with a new FOOD_CONTAINER stack once it reaches it; dried
     * kelp loses one item. Any other item, an empty slot or a container already at maximum damage
     * refills nothing and returns false.
     */
    private boolean refillFoodAndFillUp() {
        ItemStack foodStack = getItem(FOOD_SLOT);
        if (foodStack.isEmpty()) return false;

        boolean consumedItem = false;

        if (ContainerBlock.isFoodContainer(foodStack)) {
            int currentDamage = foodStack.getDamageValue();

            if (currentDamage < foodStack.getMaxDamage()) {
                foodStack.setDamageValue(currentDamage + 1);
                consumedItem = true;

                if (foodStack.getDamageValue() >= foodStack.getMaxDamage()) {
                    // FOOD CONTAINER HAS BROKEN: Replace the slot content
                    setItem(FOOD_SLOT, new ItemStack(ModItems.FOOD_CONTAINER));
                }
            }

        } else if (foodStack.is(Items.DRIED_KELP)) {
            foodStack.shrink(1);
            consumedItem = true;
        }

        // Successful refill results in maximum food level
        if (consumedItem) {
            // A refill always jumps to the maximum, whatever was left before.
            this.foodLevel = this.maxFoodLevel;
            return true;
        }

        return false;
    }

    // Helper to get the bounding box
    private Optional<AABB> getTankBounds() {
        // Same box as in updateFishCount, but empty for a structure that has not been scanned, so
        // the per-tick entity methods do nothing until a scan has run.
        if (structureBlocks.isEmpty()) return Optional.empty();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for(BlockPos pos : this.structureBlocks) {
            minX = Math.min(minX, pos.getX()); maxX = Math.max(maxX, pos.getX() + 1);
            minY = Math.min(minY, pos.getY()); maxY = Math.max(maxY, pos.getY() + 1);
            minZ = Math.min(minZ, pos.getZ()); maxZ = Math.max(maxZ, pos.getZ() + 1);
        }
        return Optional.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    // Hurts a random fish and triggers the starvation warning
    private void starveRandomFish() {
        // Picks one catchable entity in the tank at random and, if it is living, deals 1 point of
        // starvation damage and starts the warning. A picked entity that is not living is left
        // alone.
        if (this.level == null) return;
        Optional<AABB> boundingBoxOpt = getTankBounds();
        if (boundingBoxOpt.isEmpty()) return;
        List<Entity> aquaticEntities = this.level.getEntitiesOfClass(Entity.class, boundingBoxOpt.get(), this::isAquaticEntity);
        if (!aquaticEntities.isEmpty()) {
            Entity fishToStarve = aquaticEntities.get(level.getRandom().nextInt(aquaticEntities.size()));

            if (fishToStarve instanceof LivingEntity livingFish) {
                // The flag is cleared first so the invulnerability set by makeFishInvulnerable
                // cannot block this hit; that method sets it again later in the same tick when the
                // fluid suits the fish.
                livingFish.setInvulnerable(false);
                livingFish.hurt(level.damageSources().starve(), 1.0f);
                startStarvationWarning();
            }
        }
    }

    /**
     * Only the server starts the warning; it lasts 800 ticks from now, and starting again while
     * active just moves the end later.
     */
    private void startStarvationWarning() {
        if (this.level == null || this.level.isClientSide()) return;
        this.starvationWarningUntil = this.level.getGameTime() + STARVATION_WARNING_DURATION_TICKS;
    }

    /**
     * Each tick while the warning is active: if food is back, it is cleared at once; otherwise the
     * red, bold action-bar message goes to the resolved player once per 20 ticks, so it stays on
     * screen until the deadline.
     */
    private void tickStarvationWarning() {
        if (!(this.level instanceof ServerLevel serverLevel)) return;
        long gameTime = serverLevel.getGameTime();
        // Past the deadline nothing more is sent and the last action-bar message fades on its own.
        if (gameTime >= this.starvationWarningUntil) {
            return;
        }
        if (this.hasFoodAvailable()) {
            this.cancelStarvationWarning(serverLevel);
            return;
        }
        // Throttle to at most one message per 20 ticks; lastStarvationWarningResend starts at 0,
        // so the first message goes out at once.
        if (gameTime - this.lastStarvationWarningResend < STARVATION_WARNING_RESEND_INTERVAL_TICKS) {
            return;
        }
        this.lastStarvationWarningResend = gameTime;
        ServerPlayer target = resolveWarningTarget(serverLevel);
        if (target != null) {
            target.connection.send(new ClientboundSetActionBarTextPacket(
                    Component.translatable("message.betterfishtanks.fish_starving").withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
            ));
        }
    }

    /**
     * Ends the warning and sends an empty action-bar text so the player's current message is
     * replaced right away.
     */
    private void cancelStarvationWarning(ServerLevel serverLevel) {
        this.starvationWarningUntil = 0L;
        ServerPlayer target = resolveWarningTarget(serverLevel);
        if (target != null) {
            target.connection.send(new ClientboundSetActionBarTextPacket(Component.empty()));
        }
    }

    /**
     * Mirrors what refillFoodAndFillUp would accept, plus any points still in the bar, so the
     * warning stops as soon as the next deficit could be covered.
     */
    private boolean hasFoodAvailable() {
        if (this.foodLevel > 0) {
            return true;
        }
        ItemStack foodStack = this.getItem(FOOD_SLOT);
        if (foodStack.isEmpty()) {
            return false;
        }
        if (ContainerBlock.isFoodContainer(foodStack)) {
            return foodStack.getDamageValue() < foodStack.getMaxDamage();
        }
        return foodStack.is(Items.DRIED_KELP);
    }

    /**
     * Prefers the tracked player if they are online anywhere on the server; otherwise it picks the
     * player in this level nearest to this block's centre. With no players in the level it returns
     * null and nothing is sent.
     */
    @Nullable
    private ServerPlayer resolveWarningTarget(ServerLevel serverLevel) {
        ServerPlayer target = null;
        UUID preferredId = findTrackedPlayerId();
        if (preferredId != null) {
            target = serverLevel.getServer().getPlayerList().getPlayer(preferredId);
        }
        if (target == null) {
            // Squared distances keep the same order as real ones, so no square root is needed.
            double closest = Double.MAX_VALUE;
            for (ServerPlayer player : serverLevel.players()) {
                double distance = player.distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5, this.worldPosition.getZ() + 0.5);
                if (distance < closest) {
                    closest = distance;
                    target = player;
                }
            }
        }
        return target;
    }

    /**
     * Reads this entity's own tracked player first, then each structure block's entity in set
     * order, returning the first one set.
     */
    @Nullable
    private UUID findTrackedPlayerId() {
        if (this.lastInteractedPlayer != null) {
            return this.lastInteractedPlayer;
        }
        if (this.level == null) {
            return null;
        }
        for (BlockPos pos : this.structureBlocks) {
            BlockEntity be = this.level.getBlockEntity(pos);
            if (be instanceof FishTankBlockEntity tank && tank.lastInteractedPlayer != null) {
                return tank.lastInteractedPlayer;
            }
        }
        return null;
    }

    /**
     * Only flags the rescan; the master's next server tick performs it. Ignored on the client and
     * before the entity has a level.
     */
    public void requestScan() {
        if (this.level != null && !this.level.isClientSide()) {
            this.needsScan = true;
        }
    }

    /**
     * Breadth-first search from the master through all six faces, following blocks of the master's
     * own block that lie in loaded chunks. Each reached tank entity gets this master's position;
     * then capacity, Y range, fluid amount and block states are refreshed and clients are updated.
     */
    private void scanStructure() {
        if (!isMaster() || level == null) return;
        structureBlocks.clear();
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> toScan = new LinkedList<>();
        toScan.add(this.worldPosition);
        // Marking a position visited when it is queued, not when polled, keeps it from being
        // queued twice by two neighbours.
        visited.add(this.worldPosition);
        while (!toScan.isEmpty()) {
            BlockPos currentPos = toScan.poll();
            // The starting position is added without a block check, so the set always contains the
            // master itself.
            structureBlocks.add(currentPos);
            if (level.getBlockEntity(currentPos) instanceof FishTankBlockEntity be) {
                // This claims every connected block, including one that was a master of its own
                // group, so merged groups end up with a single master.
                be.setMasterPos(this.worldPosition);
            }
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = currentPos.relative(direction);
                // Unloaded neighbours are skipped rather than loaded, so a tank crossing into an
                // unloaded chunk is scanned only in part until a later scan.
                if (!visited.contains(neighbor) && level.isLoaded(neighbor)) {
                    BlockState neighborState = level.getBlockState(neighbor);
                    // Only the master's exact block joins, so any other block in the way splits
                    // the tank.
                    if (neighborState.is(this.getBlockState().getBlock())) {
                        toScan.add(neighbor);
                        visited.add(neighbor);
                    }
                }
            }
        }
        // Example: a 3 by 2 by 2 tank of 12 blocks gets a capacity of 12000 mB and a Y range
        // covering its two layers.
        this.capacity = structureBlocks.size() * 1000;
        this.structureMinY = structureBlocks.stream().mapToInt(BlockPos::getY).min().orElse(this.worldPosition.getY());
        this.structureMaxY = structureBlocks.stream().mapToInt(BlockPos::getY).max().orElse(this.worldPosition.getY());
        // These values are set before updateAllBlockStates runs, since it reads structureMinY,
        // structureMaxY and fluidAmount. If the tank shrank, fluid above the new capacity is
        // discarded: 12000 mB in a tank cut to 11 blocks becomes 11000.
        if (this.fluidAmount > this.capacity) this.fluidAmount = this.capacity;
        updateAllBlockStates();
        setChanged();
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Makes this block its own master and schedules a scan, which claims its connected blocks on
     * the next tick. Master-only data is not reset here; handleBlockBreak copies it over with
     * copyMasterDataFrom before calling this.
     */
    private void becomeMaster() {
        this.masterPos = this.worldPosition;
        this.needsScan = true;
        setChanged();
    }

    /**
     * Each fluid accessor below forwards the same way; a block with no reachable master reports an
     * empty tank.
     */
    public int getFluidAmount() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getFluidAmount();
            }
            return 0;
        }
        return fluidAmount;
    }

    public int getStructureMinY() {
        if (!isMaster() && this.level != null) {
            if (this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getStructureMinY();
            }
            return getBlockPos().getY();
        }
        // -1 is the unscanned marker, so this block's own Y stands in until a scan.
        return this.structureMinY != -1 ? this.structureMinY : getBlockPos().getY();
    }

    public int getStructureMaxY() {
        if (!isMaster() && this.level != null) {
            if (this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getStructureMaxY();
            }
            return getBlockPos().getY();
        }
        return this.structureMaxY != -1 ? this.structureMaxY : getBlockPos().getY();
    }

    /**
     * The fallback of 1000 matches a single block.
     */
    public int getCapacity() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getCapacity();
            }
            return 1000;
        }
        return capacity;
    }

    /**
     * Maps the master's fluid to the block-state enum: only water and translucent lava count, so
     * vanilla lava, any other fluid and an empty tank give NONE.
     */
    public FishTankBlock.FluidType getFluidType() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getFluidType();
            }
            return FishTankBlock.FluidType.NONE;
        }
        if (fluidAmount > 0) {
            if (fluid == Fluids.WATER) return FishTankBlock.FluidType.WATER;
            else if (fluid == ModFluids.SOURCE_TRANSLUCENT_LAVA) return FishTankBlock.FluidType.TRANSLUCENT_LAVA;
        }
        return FishTankBlock.FluidType.NONE;
    }

    public Fluid getFluid() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getFluid();
            }
            return Fluids.EMPTY;
        }
        return fluid;
    }

    /**
     * Fill fraction from 0 to 1, such as 0.25 for 3000 mB in a 12000 mB tank; a zero capacity
     * gives 0 rather than dividing by zero.
     */
    public float getFluidLevel() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getFluidLevel();
            }
            return 0.0f;
        }
        return capacity > 0 ? (float) fluidAmount / capacity : 0;
    }

    /**
     * Returns the same fraction as getFluidLevel.
     */
    public float getWaterLevelScaled() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getWaterLevelScaled();
            }
            return 0.0f;
        }
        return capacity > 0 ? (float) fluidAmount / capacity : 0;
    }

    /**
     * Accepts only what fits and returns the amount accepted. Example: capacity 4000 with 3500
     * stored and 1000 offered accepts 500. Block states and clients are updated only when
     * something was added; a zero or negative amount changes nothing.
     */
    public int addWater(int amount) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.addWater(amount);
            }
            return 0;
        }
        int amountToAdd = Math.min(amount, capacity - fluidAmount);
        if (amountToAdd > 0) {
            fluidAmount += amountToAdd;
            updateAllBlockStates();
            setChanged();
            if (this.level != null && !this.level.isClientSide()) {
                this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            }
        }
        return amountToAdd;
    }

    /**
     * Sets the fluid kind on the master without touching the amount or block states; the next
     * updateAllBlockStates call picks up the new kind.
     */
    public void setFluid(Fluid newFluid) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                master.setFluid(newFluid);
            }
            return;
        }
        this.fluid = newFluid;
        setChanged();
    }

    /**
     * Writes FLOOR and FLUID_TYPE into every structure block's state. The flooring slot's item
     * picks the floor for the lowest layer only, and wetness is filled in whole layers from the
     * bottom. Runs on the server master only.
     */
    private void updateAllBlockStates() {
        if (level == null || level.isClientSide() || !isMaster()) return;

        // Determine the correct floor type from the BASE FLOORING SLOT
        ItemStack floorStack = getItem(FLOORING_SLOT);
        FishTankBlock.FloorType floorType = FishTankBlock.FloorType.NONE;

        // Any item outside the list leaves the floor NONE; canPlaceItem lets only the listed items
        // into the flooring slot.
        if (!floorStack.isEmpty()) {
            if (floorStack.is(Items.SAND)) floorType = FishTankBlock.FloorType.SAND;
            else if (floorStack.is(Items.GRAVEL)) floorType = FishTankBlock.FloorType.GRAVEL;
            else if (floorStack.is(Items.RED_SAND)) floorType = FishTankBlock.FloorType.RED_SAND;
            else if (floorStack.is(Items.NETHERRACK)) floorType = FishTankBlock.FloorType.NETHERRACK;
            else if (floorStack.is(Items.SOUL_SAND)) floorType = FishTankBlock.FloorType.SOUL_SAND;
            else if (floorStack.is(Items.SOUL_SOIL)) floorType = FishTankBlock.FloorType.SOUL_SOIL;
            else if (floorStack.is(Items.MOSS_BLOCK)) floorType = FishTankBlock.FloorType.MOSS;
            else if (isConcretePowder(floorStack)) {
                if (floorStack.is(Items.WHITE_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.WHITE_CONCRETE_POWDER;
                else if (floorStack.is(Items.ORANGE_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.ORANGE_CONCRETE_POWDER;
                else if (floorStack.is(Items.MAGENTA_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.MAGENTA_CONCRETE_POWDER;
                else if (floorStack.is(Items.LIGHT_BLUE_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.LIGHT_BLUE_CONCRETE_POWDER;
                else if (floorStack.is(Items.YELLOW_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.YELLOW_CONCRETE_POWDER;
                else if (floorStack.is(Items.LIME_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.LIME_CONCRETE_POWDER;
                else if (floorStack.is(Items.PINK_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.PINK_CONCRETE_POWDER;
                else if (floorStack.is(Items.GRAY_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.GRAY_CONCRETE_POWDER;
                else if (floorStack.is(Items.LIGHT_GRAY_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.LIGHT_GRAY_CONCRETE_POWDER;
                else if (floorStack.is(Items.CYAN_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.CYAN_CONCRETE_POWDER;
                else if (floorStack.is(Items.PURPLE_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.PURPLE_CONCRETE_POWDER;
                else if (floorStack.is(Items.BLUE_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.BLUE_CONCRETE_POWDER;
                else if (floorStack.is(Items.BROWN_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.BROWN_CONCRETE_POWDER;
                else if (floorStack.is(Items.GREEN_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.GREEN_CONCRETE_POWDER;
                else if (floorStack.is(Items.RED_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.RED_CONCRETE_POWDER;
                else if (floorStack.is(Items.BLACK_CONCRETE_POWDER)) floorType = FishTankBlock.FloorType.BLACK_CONCRETE_POWDER;
            }
        }

        // --- WATER FILLING LOGIC ---
        int fluidVolume = this.fluidAmount;
        // Start with a Y level just below the bottom of the tank
        int waterSurfaceY = this.structureMinY - 1;

        // Get a sorted list of all unique Y-levels that contain tank blocks
        List<Integer> yLevels = this.structureBlocks.stream()
                .map(BlockPos::getY)
                .distinct()
                .sorted()
                .collect(Collectors.toList());

        // If there are no blocks, there's no water
        if (yLevels.isEmpty()) {
            for (final BlockPos pos : this.structureBlocks) {
                updateBlockProperties(pos, FishTankBlock.FloorType.NONE, false);
            }
            return;
        }

        // Walks layers upward, each one receiving water while some volume remains, so a partly
        // filled layer counts as fully wet. Example: three layers of 4 blocks with 5000 mB: the
        // first layer leaves 1000, the second leaves -3000, and the loop stops, so two layers are
        // wet.
        for (final int currentY : yLevels) {
            if (fluidVolume <= 0) {
                // No more water to place, stop here.
                break;
            }

            // With capacity 12000, 12000 mB wets all three layers but 11999 stops before the top
            // one; in a one-layer tank the blocks stay dry until it is full.
            if (currentY == this.structureMaxY && this.fluidAmount < this.capacity) {
                // The top Y-level only counts as wet when the tank is completely full.
                break;
            }

            // Calculate water volume for the current layer
            int blocksInLayer = (int) this.structureBlocks.stream().filter(p -> p.getY() == currentY).count();
            // Counted per layer, so layers of different sizes are handled.
            int waterVolumeInLayer = blocksInLayer * 1000;

            // This layer receives water, so the surface is at least here.
            waterSurfaceY = currentY;
            fluidVolume -= waterVolumeInLayer;
        }


        // Update all blocks in the tank with the correct properties
        for (BlockPos pos : structureBlocks) {
            // Floor only on the lowest layer; every other layer is set to NONE, and emptying the
            // flooring slot clears the bottom layer too.
            FishTankBlock.FloorType currentType = (pos.getY() == structureMinY) ? floorType : FishTankBlock.FloorType.NONE;
            // waterSurfaceY starts one below the lowest layer, so with no wet layer no block is
            // wet; the fluidAmount test covers an empty tank as well.
            boolean isCurrentBlockWet = pos.getY() <= waterSurfaceY && fluidAmount > 0;

            updateBlockProperties(pos, currentType, isCurrentBlockWet);
        }
    }

    /**
     * Helper method to cleanly update the properties of a single block.
     */
    private void updateBlockProperties(BlockPos pos, FishTankBlock.FloorType floorType, boolean isWet) {
        // Changes a block only if it is still the master's block, so positions replaced since the
        // scan are left alone.
        if (level == null) return;

        BlockState currentState = level.getBlockState(pos);
        if (currentState.is(this.getBlockState().getBlock())) {

            // Dry blocks, and fluids other than water and translucent lava, get NONE.
            FishTankBlock.FluidType fluidType = FishTankBlock.FluidType.NONE;
            if (isWet) {
                if (this.fluid == Fluids.WATER) {
                    fluidType = FishTankBlock.FluidType.WATER;
                } else if (this.fluid == ModFluids.SOURCE_TRANSLUCENT_LAVA) {
                    fluidType = FishTankBlock.FluidType.TRANSLUCENT_LAVA;
                }
            }

            BlockState newState = currentState
                    .setValue(FishTankBlock.FLOOR, floorType)
                    .setValue(FishTankBlock.FLUID_TYPE, fluidType);

            // Skipping unchanged states avoids a world update, neighbour notifications and a
            // client packet for every block on each call.
            if (!newState.equals(currentState)) {
                // An exception from setBlock is logged and the caller's loop carries on with the
                // next block.
                try {
                    // UPDATE_ALL both notifies neighbours and sends the change to clients.
                    level.setBlock(pos, newState, Block.UPDATE_ALL);
                } catch (Exception e) {
                    LOGGER.error("Error setting block state at {}: {}", pos, e.getMessage());
                }
            }
        }
    }

    /**
     * Removes at most what is stored and returns the amount removed. Example: 700 stored and 1000
     * requested removes 700 and empties the tank.
     */
    public int removeWater(int amount) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.removeWater(amount);
            }
            return 0;
        }
        int amountToRemove = Math.min(amount, this.fluidAmount);
        if (amountToRemove > 0) {
            this.fluidAmount -= amountToRemove;
            // An empty tank drops its fluid kind, so the next fill can be of a different fluid.
            if (this.fluidAmount == 0) {
                this.fluid = Fluids.EMPTY;
            }
            updateAllBlockStates();
            setChanged();
            if (this.level != null && !this.level.isClientSide()) {
                this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            }
        }
        return amountToRemove;
    }

    /**
     * A block is master exactly when masterPos points at itself; every forwarding check relies on
     * this.
     */
    public boolean isMaster() {
        return this.worldPosition.equals(this.masterPos);
    }

    public BlockPos getMasterPos() {
        return this.masterPos;
    }

    /**
     * Marks dirty only on change; scanStructure calls this for every block on each scan.
     */
    public void setMasterPos(BlockPos pos) {
        if (!this.masterPos.equals(pos)) {
            this.masterPos = pos;
            setChanged();
        }
    }

    /**
     * Clients receive the full saved tag built by getUpdateTag.
     */
    @Nullable @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Uses the full save, so a master's fluid, inventory, structure and decoration maps reach
     * clients, not only the decoration fields.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    /**
     * Every block saves its decoration look, facings, tracked player and masterPos; only the
     * master adds fluid, counters, inventory, decoration maps and structure positions.
     */
    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("decorationType", decorationType.getSerializedName());
        output.putString("caveFacing", caveFacing.getName());
        output.putString("towerFacing", towerFacing.getName());
        output.putString("branchFacing", branchFacing.getName());
        if (lastInteractedPlayer != null) {
            output.putString("lastInteractedPlayer", lastInteractedPlayer.toString());
        }
        if (isMaster()) {
            output.putInt("fluidAmount", fluidAmount);
            Identifier fluidId = BuiltInRegistries.FLUID.getKey(fluid);
            output.putString("fluid", fluidId != null ? fluidId.toString() : "minecraft:empty");
            output.putInt("capacity", capacity);
            output.putInt("structureMinY", structureMinY);
            output.putInt("structureMaxY", structureMaxY);
            output.putInt("fishCount", fishCount);
            output.putInt("progress", progress);
            output.putInt("foodLevel", this.foodLevel);
            output.putInt("floorBlockCount", this.floorBlockCount);
            output.putInt("maxDecoSlots", this.maxDecoSlots);
            output.putInt("currentPage", this.currentPage);
            ContainerHelper.saveAllItems(output, items);
            // Each entry pairs an upgrade slot with its base position as a packed long.
            ValueOutput.ValueOutputList decorationsList = output.childrenList("Decorations");
            this.decorationPositions.forEach((slot, pos) -> {
                ValueOutput slotCompound = decorationsList.addChild();
                slotCompound.putInt("Slot", slot);
                slotCompound.putLong("Pos", pos.asLong());
            });
            ValueOutput.ValueOutputList occupancyList = output.childrenList("DecorationOccupancy");
            this.decorationOccupancy.forEach((pos, id) -> {
                ValueOutput occupancyTag = occupancyList.addChild();
                occupancyTag.putLong("Pos", pos.asLong());
                occupancyTag.putString("Id", id);
            });
            // Structure positions are saved so the master has bounds and layers right after
            // loading, before its first rescan.
            ValueOutput.ValueOutputList blocksList = output.childrenList("StructureBlocks");
            for(BlockPos pos : this.structureBlocks) {
                blocksList.addChild().putLong("Pos", pos.asLong());
            }
        }
        // masterPos is written for every block, master or not.
        if (masterPos != null) output.putLong("masterPos", masterPos.asLong());
    }

    /**
     * masterPos is read first because the isMaster test further down decides whether master-only
     * fields are read.
     */
    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key defaults to this block's own position, making it a master.
        this.masterPos = BlockPos.of(input.getLongOr("masterPos", worldPosition.asLong()));
        // When byName returns null for a stored name, the current value is kept; the same holds
        // for the three facings.
        this.decorationType = Optional.ofNullable(DecorationType.byName(input.getStringOr("decorationType", ""))).orElse(this.decorationType);
        this.caveFacing = Optional.ofNullable(Direction.byName(input.getStringOr("caveFacing", ""))).orElse(this.caveFacing);
        this.towerFacing = Optional.ofNullable(Direction.byName(input.getStringOr("towerFacing", ""))).orElse(this.towerFacing);
        this.branchFacing = Optional.ofNullable(Direction.byName(input.getStringOr("branchFacing", ""))).orElse(this.branchFacing);
        String lastInteractedUuid = input.getStringOr("lastInteractedPlayer", "");
        if (!lastInteractedUuid.isEmpty()) {
            // A malformed UUID string is skipped and the previous value stays.
            try {
                this.lastInteractedPlayer = UUID.fromString(lastInteractedUuid);
            } catch (IllegalArgumentException ignored) {
            }
        }

        // Also runs on the client when a master's update tag arrives, so the client copy holds the
        // same fluid, counters and inventory.
        if (isMaster()) {
            this.fluidAmount = input.getIntOr("fluidAmount", 0);
            String fluidString = input.getStringOr("fluid", "");
            // An empty or absent fluid string keeps the current fluid; an id with no registered
            // fluid becomes EMPTY.
            if (!fluidString.isEmpty()) {
                this.fluid = BuiltInRegistries.FLUID.getOptional(Identifier.parse(fluidString)).orElse(Fluids.EMPTY);
            }
            this.capacity = input.getIntOr("capacity", 0);
            this.structureMinY = input.getIntOr("structureMinY", 0);
            this.structureMaxY = input.getIntOr("structureMaxY", 0);
            this.fishCount = input.getIntOr("fishCount", 0);
            this.progress = input.getIntOr("progress", 0);
            this.foodLevel = input.getIntOr("foodLevel", 0);
            this.floorBlockCount = input.getIntOr("floorBlockCount", 0);
            this.maxDecoSlots = input.getIntOr("maxDecoSlots", 0);
            this.currentPage = input.getIntOr("currentPage", 0);

            ContainerHelper.loadAllItems(input, items);
            // The maps are cleared before filling so entries removed since the last save do not
            // survive a reload or a client update.
            this.decorationPositions.clear();

            for (ValueInput slotCompound : input.childrenListOrEmpty("Decorations")) {
                this.decorationPositions.put(
                        slotCompound.getIntOr("Slot", 0),
                        BlockPos.of(slotCompound.getLongOr("Pos", 0L))
                );
            }

            this.decorationOccupancy.clear();

            for (ValueInput occupancyTag : input.childrenListOrEmpty("DecorationOccupancy")) {
                this.decorationOccupancy.put(
                        BlockPos.of(occupancyTag.getLongOr("Pos", 0L)),
                        occupancyTag.getStringOr("Id", "")
                );
            }

            this.structureBlocks.clear();
            for (ValueInput blockCompound : input.childrenListOrEmpty("StructureBlocks")) {
                this.structureBlocks.add(BlockPos.of(blockCompound.getLongOr("Pos", 0L)));
            }
        }
        // On the client, asks the level to redraw this block so new decoration and fluid values
        // show.
        if (level != null && level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * True for any of the sixteen concrete powder colours; used by canPlaceItem and the floor
     * mapping.
     */
    private boolean isConcretePowder(ItemStack stack) {
        return stack.is(Items.WHITE_CONCRETE_POWDER) || stack.is(Items.ORANGE_CONCRETE_POWDER) ||
                stack.is(Items.MAGENTA_CONCRETE_POWDER) || stack.is(Items.LIGHT_BLUE_CONCRETE_POWDER) ||
                stack.is(Items.YELLOW_CONCRETE_POWDER) || stack.is(Items.LIME_CONCRETE_POWDER) ||
                stack.is(Items.PINK_CONCRETE_POWDER) || stack.is(Items.GRAY_CONCRETE_POWDER) ||
                stack.is(Items.LIGHT_GRAY_CONCRETE_POWDER) || stack.is(Items.CYAN_CONCRETE_POWDER) ||
                stack.is(Items.PURPLE_CONCRETE_POWDER) || stack.is(Items.BLUE_CONCRETE_POWDER) ||
                stack.is(Items.BROWN_CONCRETE_POWDER) || stack.is(Items.GREEN_CONCRETE_POWDER) ||
                stack.is(Items.RED_CONCRETE_POWDER) || stack.is(Items.BLACK_CONCRETE_POWDER);
    }

    /**
     * A block without a reachable master still reports 23 slots.
     */
    @Override
    public int getContainerSize() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getContainerSize();
            }
            return TOTAL_SLOTS;
        }
        return items.size();
    }

    /**
     * Empty means every slot of the master is empty; a block without a reachable master reports
     * empty.
     */
    @Override
    public boolean isEmpty() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.isEmpty();
            }
            return true;
        }
        for (ItemStack itemstack : this.items) {
            if (!itemstack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getItem(slot);
            }
            return ItemStack.EMPTY;
        }
        return this.items.get(slot);
    }

    /**
     * Removes up to amount from the master's slot. Upgrade slots hold one item, so any successful
     * removal there empties the slot and its placed decoration is cleared from the world.
     */
    @Override
    public ItemStack removeItem(int slot, int amount) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.removeItem(slot, amount);
            }
            return ItemStack.EMPTY;
        }
        final ItemStack itemstack = ContainerHelper.removeItem(this.items, slot, amount);
        if (!itemstack.isEmpty()) {
            setChanged();
            if (slot >= UPGRADE_SLOT_START && slot <= UPGRADE_SLOT_END) {
                removeDecorationForSlot(slot);
            }
        }
        return itemstack;
    }

    /**
     * Takes the whole stack without marking the entity dirty, but still clears the decoration of
     * an upgrade slot.
     */
    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.removeItemNoUpdate(slot);
            }
            return ItemStack.EMPTY;
        }
        ItemStack itemstack = ContainerHelper.takeItem(this.items, slot);
        if (!itemstack.isEmpty() && slot >= UPGRADE_SLOT_START && slot <= UPGRADE_SLOT_END) {
            removeDecorationForSlot(slot);
        }
        return itemstack;
    }

    /**
     * Stores a stack in the master's slot with per-slot count limits, then on the server reacts to
     * the change: a new food item kind refills an empty bar, flooring updates every block state,
     * and a changed upgrade item replaces its decoration.
     */
    @Override
    public void setItem(int slot, ItemStack stack) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                master.setItem(slot, stack);
            }
            return;
        }
        // Copied before the set so the old item can still be compared after the slot changes.
        ItemStack oldStack = this.items.get(slot).copy();
        int maxStackSize = 64;
        if (slot == FLOORING_SLOT || (slot >= UPGRADE_SLOT_START && slot <= UPGRADE_SLOT_END)) {
            maxStackSize = 1;
        }
        // The given stack's own count is cut. Example: 16 sand placed into slot 22 leaves a stack
        // of 1 there.
        if (stack.getCount() > maxStackSize) {
            stack.setCount(maxStackSize);
        }
        this.items.set(slot, stack);
        setChanged();
        if (this.level != null && !this.level.isClientSide()) {
            if (slot == FOOD_SLOT) {
                // Only an item of a different kind while the bar is empty refills at once; topping
                // up the same kind waits for handleHunger.
                if (!ItemStack.isSameItem(oldStack, stack) && this.foodLevel <= 0) {
                    refillFoodAndFillUp();
                }
            }
            // The flooring item decides the lowest layer's floor state, so all states are
            // recomputed.
            if (slot == FLOORING_SLOT) {
                updateAllBlockStates();
            } else if (slot >= UPGRADE_SLOT_START && slot <= UPGRADE_SLOT_END && !ItemStack.isSameItem(oldStack, stack)) {
                // Removing first frees the old blocks before the new item looks for space.
                if (!oldStack.isEmpty()) {
                    removeDecorationForSlot(slot);
                }
                if (!stack.isEmpty()) {
                    addDecorationForSlot(slot, stack);
                }
            }
        }
    }

    /**
     * Hoppers above can reach only the food slot, hoppers below only the egg slot, and side faces
     * reach nothing.
     */
    @Override
    public int[] getSlotsForFace(Direction side) {
        if (side == Direction.UP) {
            return HOPPER_SLOTS_FOR_UP;
        } else if (side == Direction.DOWN) {
            return HOPPER_SLOTS_FOR_DOWN;
        }
        return HOPPER_SLOTS_FOR_SIDES;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack itemStack, @Nullable Direction direction) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.canPlaceItemThroughFace(slot, itemStack, direction);
            }
            return false;
        }
        // Insertion also needs the UP face and the food-slot rules of canPlaceItem.
        return slot == FOOD_SLOT && direction == Direction.UP && canPlaceItem(slot, itemStack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack itemStack, Direction direction) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.canTakeItemThroughFace(slot, itemStack, direction);
            }
            return false;
        }
        // Only eggs may leave, and only downwards.
        return slot == EGG_SLOT && direction == Direction.DOWN;
    }

    /**
     * Empties every slot of the master, removes the decorations of the upgrade slots that were
     * filled, and recomputes block states, which clears the floor because the flooring slot is now
     * empty.
     */
    @Override
    public void clearContent() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                master.clearContent();
            }
            return;
        }
        // The filled upgrade slots are listed before the loop below empties them.
        List<Integer> slotsToClear = new ArrayList<>();
        for (int i = UPGRADE_SLOT_START; i <= UPGRADE_SLOT_END; i++) {
            if (!this.items.get(i).isEmpty()) {
                slotsToClear.add(i);
            }
        }
        for (int i = 0; i < getContainerSize(); i++) {
            items.set(i, ItemStack.EMPTY);
        }
        for (int slot : slotsToClear) {
            removeDecorationForSlot(slot);
        }
        updateAllBlockStates();
        setChanged();
    }

    /**
     * Counted only on the server, the side whose tick reads it.
     */
    @Override
    public void startOpen(Player player) {
        if (!player.level().isClientSide()) viewers++;
    }

    @Override
    public void stopOpen(Player player) {
        if (!player.level().isClientSide()) viewers = Math.max(0, viewers - 1);
    }

    /**
     * The menu stays usable only while this exact entity remains at its position, so breaking or
     * replacing the block ends it.
     */
    @Override
    public boolean stillValid(Player player) {
        return this.level != null && this.level.getBlockEntity(this.worldPosition) == this;
    }

    /**
     * Decides what may enter each slot: flooring and upgrade slots must be empty and take only the
     * listed floor blocks or items that map to a decoration type, the food slot takes food
     * containers and dried kelp, and nothing may be placed into the egg slot or an unknown index.
     */
    @Override
    public boolean canPlaceItem(int slot, @NotNull ItemStack stack) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.canPlaceItem(slot, stack);
            }
            return false;
        }
        if (slot == FLOORING_SLOT || (slot >= UPGRADE_SLOT_START && slot <= UPGRADE_SLOT_END)) {
            if (!getItem(slot).isEmpty()) {
                return false;
            }
        }
        if (slot == FLOORING_SLOT) {
            return stack.is(Items.SAND) || stack.is(Items.GRAVEL) || stack.is(Items.RED_SAND) ||
                    stack.is(Items.NETHERRACK) || stack.is(Items.SOUL_SAND) || stack.is(Items.SOUL_SOIL) ||
                    stack.is(Items.MOSS_BLOCK) || isConcretePowder(stack);
        } else if (slot >= UPGRADE_SLOT_START && slot <= UPGRADE_SLOT_END) {
            return getDecorationTypeFromItemStack(stack) != DecorationType.NONE;
        } else if (slot == FOOD_SLOT) {
            return ContainerBlock.isFoodContainer(stack) ||
                    stack.is(Items.DRIED_KELP);
        } else if (slot == EGG_SLOT) {
            return false;
        }
        return false;
    }

    // Public getters for the menu to sync data
    public int getFishCount() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getFishCount();
            }
            return 0;
        }
        return fishCount;
    }

    /**
     * Set, increase and decrease change the master's count directly without a recount, and
     * decrease stops at 0; the next updateFishCount replaces the value.
     */
    public void setFishCount(int count) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                master.setFishCount(count);
            }
            return;
        }
        this.fishCount = count;
        setChanged();
    }

    public void increaseFishCount() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                master.increaseFishCount();
            }
            return;
        }
        this.fishCount++;
        setChanged();
    }

    public void decreaseFishCount() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                master.decreaseFishCount();
            }
            return;
        }
        if (this.fishCount > 0) {
            this.fishCount--;
            setChanged();
        }
    }

    /**
     * True when registeredType equals any of the given types.
     */
    private boolean isDecorationFamily(DecorationType registeredType, DecorationType... family) {
        for (DecorationType type : family) {
            if (registeredType == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reconciles the master's upgrade slots with the world while a menu is open: a registered slot
     * whose item is gone loses its decoration, a slot whose item no longer matches the base
     * block's type or one of its variants gets its decoration removed and placed again, and filled
     * slots with no registered decoration are placed.
     */
    public void synchronizeDecorations() {
        // Check for null and master status
        if (level == null || !isMaster() || level.isClientSide()) return;

        // Keys are copied first because removeDecorationForSlot removes entries from the map
        // during the loop.
        List<Integer> registeredSlots = new ArrayList<>(this.decorationPositions.keySet());

        for (int slot : registeredSlots) {
            BlockPos basePos = this.decorationPositions.get(slot);
            ItemStack itemStack = getItem(slot);

            // Slot is empty: remove.
            if (itemStack.isEmpty()) {
                removeDecorationForSlot(slot);
                continue;
            }

            // Get Type Safely
            DecorationType registeredType = DecorationType.NONE;
            // The base block's current type is read from the world; a base with no tank entity
            // reads as NONE, which leads to re-placement.
            if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
                registeredType = be.getDecorationType();
            }
            DecorationType itemType = getDecorationTypeFromItemStack(itemStack);


            boolean isCorrectFamily = false;

            // Placers can store a variant instead of the item's own type: kelp and plants as
            // bottom, middle or top parts, pickles, amethyst and tube worms as variants 2 to 4,
            // and fans as wall fans. The equality test covers the item's own type, so each family
            // lists only the variants. Example: a tube coral fan item whose base shows
            // CORAL_WALL_FAN_TUBE is kept.
            if (itemType == registeredType) {
                isCorrectFamily = true;
            } else {
                switch (itemType) {
                    case CORAL_FAN_TUBE: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.CORAL_WALL_FAN_TUBE); break;
                    case CORAL_FAN_BRAIN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.CORAL_WALL_FAN_BRAIN); break;
                    case CORAL_FAN_BUBBLE: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.CORAL_WALL_FAN_BUBBLE); break;
                    case CORAL_FAN_FIRE: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.CORAL_WALL_FAN_FIRE); break;
                    case CORAL_FAN_HORN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.CORAL_WALL_FAN_HORN); break;

                    case HA_SUN_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_SUN_CORAL_WALL_FAN); break;
                    case HA_LEAF_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_LEAF_CORAL_WALL_FAN); break;
                    case HA_THORN_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_THORN_CORAL_WALL_FAN); break;
                    case HA_BUTTON_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_BUTTON_CORAL_WALL_FAN); break;
                    case HA_ROSE_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_ROSE_CORAL_WALL_FAN); break;
                    case HA_LOPHELIA_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_LOPHELIA_CORAL_WALL_FAN); break;

                    case UA_ACAN_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_ACAN_CORAL_WALL_FAN); break;
                    case UA_FINGER_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_FINGER_CORAL_WALL_FAN); break;
                    case UA_STAR_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_STAR_CORAL_WALL_FAN); break;
                    case UA_MOSS_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_MOSS_CORAL_WALL_FAN); break;
                    case UA_PETAL_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_PETAL_CORAL_WALL_FAN); break;
                    case UA_BRANCH_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_BRANCH_CORAL_WALL_FAN); break;
                    case UA_ROCK_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_ROCK_CORAL_WALL_FAN); break;
                    case UA_PILLOW_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_PILLOW_CORAL_WALL_FAN); break;
                    case UA_SILK_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_SILK_CORAL_WALL_FAN); break;
                    case UA_CHROME_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_CHROME_CORAL_WALL_FAN); break;
                    case UA_PRISMARINE_CORAL_FAN: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.UA_PRISMARINE_CORAL_WALL_FAN); break;

                    case KELP: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.KELP_BOTTOM, DecorationType.KELP_MIDDLE, DecorationType.KELP_TOP); break;
                    case CRIMSON_KELP: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.CRIMSON_KELP_BOTTOM, DecorationType.CRIMSON_KELP_MIDDLE, DecorationType.CRIMSON_KELP_TOP); break;
                    case WARPED_KELP: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.WARPED_KELP_BOTTOM, DecorationType.WARPED_KELP_MIDDLE, DecorationType.WARPED_KELP_TOP); break;
                    case HA_SARGASSUM: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_SARGASSUM, DecorationType.HA_SARGASSUM_PLANT); break;
                    case HA_BULL_KELP: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_BULL_KELP, DecorationType.HA_BULL_KELP_PLANT); break;

                    case SEAGRASS: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.SEAGRASS_BOTTOM, DecorationType.SEAGRASS_TOP); break;
                    case CRIMSON_SEAGRASS: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.CRIMSON_SEAGRASS_BOTTOM, DecorationType.CRIMSON_SEAGRASS_TOP); break;
                    case WARPED_SEAGRASS: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.WARPED_SEAGRASS_BOTTOM, DecorationType.WARPED_SEAGRASS_TOP); break;
                    case HA_SEA_LETTUCE: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_SEA_LETTUCE, DecorationType.HA_TALL_SEA_LETTUCE_BOTTOM, DecorationType.HA_TALL_SEA_LETTUCE_TOP); break;
                    case HA_RED_ALGAE: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_RED_ALGAE, DecorationType.HA_TALL_RED_ALGAE_BOTTOM, DecorationType.HA_TALL_RED_ALGAE_TOP); break;

                    case SEA_PICKLE_1: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.SEA_PICKLE_2, DecorationType.SEA_PICKLE_3, DecorationType.SEA_PICKLE_4); break;
                    case AMETHYST_1: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.AMETHYST_2, DecorationType.AMETHYST_3, DecorationType.AMETHYST_4); break;
                    case HA_TUBE_WORM_1: isCorrectFamily = isDecorationFamily(registeredType, DecorationType.HA_TUBE_WORM_2, DecorationType.HA_TUBE_WORM_3, DecorationType.HA_TUBE_WORM_4); break;

                    default:
                        isCorrectFamily = false;
                }
            }

            // The registered decoration is INCOMPATIBLE with the new item. Remove and re-add.
            if (!isCorrectFamily && itemType != registeredType) {
                // The old decoration is removed; a type of NONE is not placed again, leaving the
                // slot unregistered.
                removeDecorationForSlot(slot);
                if (itemType != DecorationType.NONE) {
                    addDecorationForSlot(slot, itemStack);
                }
            }
        }

        // --- Add upgrade slots that are not registered yet ---
        // If an item is in an upgrade slot but not registered in the decorationPositions map, add it.
        for (int i = UPGRADE_SLOT_START; i <= UPGRADE_SLOT_END; i++) {
            // A slot without a registered position is retried every tick the menu is open, so an
            // item that found no free space earlier is placed once space appears.
            if (!this.decorationPositions.containsKey(i)) {
                ItemStack itemStack = getItem(i);
                DecorationType itemType = getDecorationTypeFromItemStack(itemStack);
                if (itemType != DecorationType.NONE) {
                    addDecorationForSlot(i, itemStack);
                }
            }
        }
    }
    /**
     * Places the decoration for one upgrade slot on the master: the item's type picks a placer, by
     * serialized-name prefix for whole groups and by exact type for the rest, and the first
     * matching branch wins. Each placer records slot and occupancy itself; when a placer finds no
     * space, the slot stays unregistered and synchronizeDecorations retries it.
     */
    public void addDecorationForSlot(int slot, ItemStack stack) {
        if (level == null || !isMaster()) return;

        DecorationType type = getDecorationTypeFromItemStack(stack);
        // Items that map to no decoration are logged and ignored.
        if (type == DecorationType.NONE) {
            LOGGER.warn("Attempted to add unrecognized decoration item: {}", stack.getItem().toString());
            return;
        }

        // Prefix checks depend on the serialized names defined in DecorationType, so renaming a
        // type can move it to another branch. The three numbers passed to addMultiBlockDecoration
        // are width, height and depth.
        if (type.getSerializedName().startsWith("structure_cave")) addCaveVariantDecoration(slot, type);
        else if (type.getSerializedName().startsWith("small_stone")) addMultiBlockDecoration(slot, type, 1, 2, 1);
        else if (type.getSerializedName().startsWith("tiny_stone")) addSingleBlockDecoration(slot, type);
        else if (type.getSerializedName().startsWith("tiny_branch")) addSingleBlockDecoration(slot, type);
        else if (type.getSerializedName().startsWith("small_branch")) addMultiBlockDecoration(slot, type, 1, 2, 1);
        else if (type.getSerializedName().startsWith("medium_branch")) addMultiBlockDecoration(slot, type, 2, 1, 1);
        else if (type.getSerializedName().startsWith("shipwreck")) addSingleBlockDecoration(slot, type);
        else if (type.getSerializedName().startsWith("tower")) addMultiBlockDecoration(slot, type, 1, 2, 1);
        else if (type == DecorationType.SEAGRASS) addSeagrassDecoration(slot, DecorationType.SEAGRASS, DecorationType.SEAGRASS_BOTTOM, DecorationType.SEAGRASS_TOP);
        else if (type == DecorationType.CRIMSON_SEAGRASS) addSeagrassDecoration(slot, DecorationType.CRIMSON_SEAGRASS, DecorationType.CRIMSON_SEAGRASS_BOTTOM, DecorationType.CRIMSON_SEAGRASS_TOP);
        else if (type == DecorationType.WARPED_SEAGRASS) addSeagrassDecoration(slot, DecorationType.WARPED_SEAGRASS, DecorationType.WARPED_SEAGRASS_BOTTOM, DecorationType.WARPED_SEAGRASS_TOP);
        else if (type == DecorationType.KELP) addKelpDecoration(slot, DecorationType.KELP, DecorationType.KELP_BOTTOM, DecorationType.KELP_MIDDLE, DecorationType.KELP_TOP);
        else if (type == DecorationType.CRIMSON_KELP) addKelpDecoration(slot, DecorationType.CRIMSON_KELP, DecorationType.CRIMSON_KELP_BOTTOM, DecorationType.CRIMSON_KELP_MIDDLE, DecorationType.CRIMSON_KELP_TOP);
        else if (type == DecorationType.WARPED_KELP) addKelpDecoration(slot, DecorationType.WARPED_KELP, DecorationType.WARPED_KELP_BOTTOM, DecorationType.WARPED_KELP_MIDDLE, DecorationType.WARPED_KELP_TOP);
        else if (type.getSerializedName().startsWith("sea_pickle")) addSeaPickleDecoration(slot);
        else if (type.getSerializedName().startsWith("amethyst")) addAmethystDecoration(slot);
        else if (type == DecorationType.DRIPSTONE) addDripstoneDecoration(slot);
        else if (type.getSerializedName().startsWith("coral") && !type.getSerializedName().contains("fan")) addCoralDecoration(slot, type);
        else if (type == DecorationType.HA_SUN_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.HA_LEAF_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.HA_THORN_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.HA_BUTTON_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.HA_ROSE_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.HA_LOPHELIA_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_ACAN_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_FINGER_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_STAR_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_MOSS_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_PETAL_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_BRANCH_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_ROCK_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_PILLOW_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_SILK_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_CHROME_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.UA_PRISMARINE_CORAL) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.CORAL_FAN_TUBE) addCoralFanDecoration(slot, DecorationType.CORAL_FAN_TUBE, DecorationType.CORAL_WALL_FAN_TUBE);
        else if (type == DecorationType.CORAL_FAN_BRAIN) addCoralFanDecoration(slot, DecorationType.CORAL_FAN_BRAIN, DecorationType.CORAL_WALL_FAN_BRAIN);
        else if (type == DecorationType.CORAL_FAN_BUBBLE) addCoralFanDecoration(slot, DecorationType.CORAL_FAN_BUBBLE, DecorationType.CORAL_WALL_FAN_BUBBLE);
        else if (type == DecorationType.CORAL_FAN_FIRE) addCoralFanDecoration(slot, DecorationType.CORAL_FAN_FIRE, DecorationType.CORAL_WALL_FAN_FIRE);
        else if (type == DecorationType.CORAL_FAN_HORN) addCoralFanDecoration(slot, DecorationType.CORAL_FAN_HORN, DecorationType.CORAL_WALL_FAN_HORN);
        else if (type == DecorationType.HA_SUN_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.HA_SUN_CORAL_FAN, DecorationType.HA_SUN_CORAL_WALL_FAN);
        else if (type == DecorationType.HA_LEAF_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.HA_LEAF_CORAL_FAN, DecorationType.HA_LEAF_CORAL_WALL_FAN);
        else if (type == DecorationType.HA_THORN_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.HA_THORN_CORAL_FAN, DecorationType.HA_THORN_CORAL_WALL_FAN);
        else if (type == DecorationType.HA_BUTTON_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.HA_BUTTON_CORAL_FAN, DecorationType.HA_BUTTON_CORAL_WALL_FAN);
        else if (type == DecorationType.HA_ROSE_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.HA_ROSE_CORAL_FAN, DecorationType.HA_ROSE_CORAL_WALL_FAN);
        else if (type == DecorationType.HA_LOPHELIA_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.HA_LOPHELIA_CORAL_FAN, DecorationType.HA_LOPHELIA_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_ACAN_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_ACAN_CORAL_FAN, DecorationType.UA_ACAN_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_FINGER_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_FINGER_CORAL_FAN, DecorationType.UA_FINGER_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_STAR_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_STAR_CORAL_FAN, DecorationType.UA_STAR_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_MOSS_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_MOSS_CORAL_FAN, DecorationType.UA_MOSS_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_PETAL_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_PETAL_CORAL_FAN, DecorationType.UA_PETAL_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_BRANCH_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_BRANCH_CORAL_FAN, DecorationType.UA_BRANCH_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_ROCK_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_ROCK_CORAL_FAN, DecorationType.UA_ROCK_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_PILLOW_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_PILLOW_CORAL_FAN, DecorationType.UA_PILLOW_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_SILK_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_SILK_CORAL_FAN, DecorationType.UA_SILK_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_CHROME_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_CHROME_CORAL_FAN, DecorationType.UA_CHROME_CORAL_WALL_FAN);
        else if (type == DecorationType.UA_PRISMARINE_CORAL_FAN) addCoralFanDecoration(slot, DecorationType.UA_PRISMARINE_CORAL_FAN, DecorationType.UA_PRISMARINE_CORAL_WALL_FAN);
        else if (type == DecorationType.HA_SEA_LETTUCE) addSeagrassDecoration(slot, DecorationType.HA_SEA_LETTUCE, DecorationType.HA_TALL_SEA_LETTUCE_BOTTOM, DecorationType.HA_TALL_SEA_LETTUCE_TOP);
        else if (type == DecorationType.HA_RED_ALGAE) addSeagrassDecoration(slot, DecorationType.HA_RED_ALGAE, DecorationType.HA_TALL_RED_ALGAE_BOTTOM, DecorationType.HA_TALL_RED_ALGAE_TOP);
        else if (type == DecorationType.HA_SARGASSUM) addKelpDecoration(slot, DecorationType.HA_SARGASSUM, DecorationType.HA_SARGASSUM_PLANT, DecorationType.HA_SARGASSUM_PLANT, DecorationType.HA_SARGASSUM);
        else if (type == DecorationType.HA_BULL_KELP) addKelpDecoration(slot, DecorationType.HA_BULL_KELP, DecorationType.HA_BULL_KELP_PLANT, DecorationType.HA_BULL_KELP_PLANT, DecorationType.HA_BULL_KELP);
        else if (type == DecorationType.HA_TUBE_WORM_1) addClusterDecoration(slot, DecorationType.HA_TUBE_WORM_1, DecorationType.HA_TUBE_WORM_2, DecorationType.HA_TUBE_WORM_3, DecorationType.HA_TUBE_WORM_4, "ha_tube_worm");
        else if (type == DecorationType.HA_GIANT_CLAM) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.HA_ANEMONE) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.HA_STRAWBERRY_ANEMONE) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.HA_GIANT_GREEN_ANEMONE) addSingleBlockDecoration(slot, type);
        else if (type == DecorationType.HA_TUBE_SPONGE) addSingleBlockDecoration(slot, type);

        // Runs even when no branch matched or nothing was placed.
        setChanged();
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }
    /**
     * Maps an item to its decoration type: the mod's own items and vanilla items by item identity,
     * then items of other mods by registry id text, so those mods need not be present. Anything
     * else returns NONE, which canPlaceItem uses to refuse it in an upgrade slot.
     */
    public DecorationType getDecorationTypeFromItemStack(ItemStack stack) {
        // --- Structure Caves ---
        // Stone
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_STONE_AMETHYST)) return DecorationType.STRUCTURE_CAVE_STONE_AMETHYST;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_STONE_DIAMOND)) return DecorationType.STRUCTURE_CAVE_STONE_DIAMOND;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_STONE_EMERALD)) return DecorationType.STRUCTURE_CAVE_STONE_EMERALD;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_STONE_LAPIS))   return DecorationType.STRUCTURE_CAVE_STONE_LAPIS;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_STONE_REDSTONE))return DecorationType.STRUCTURE_CAVE_STONE_REDSTONE;
        // Granite
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_GRANITE_AMETHYST)) return DecorationType.STRUCTURE_CAVE_GRANITE_AMETHYST;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_GRANITE_DIAMOND))  return DecorationType.STRUCTURE_CAVE_GRANITE_DIAMOND;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_GRANITE_EMERALD))  return DecorationType.STRUCTURE_CAVE_GRANITE_EMERALD;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_GRANITE_LAPIS))    return DecorationType.STRUCTURE_CAVE_GRANITE_LAPIS;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_GRANITE_REDSTONE)) return DecorationType.STRUCTURE_CAVE_GRANITE_REDSTONE;
        // Diorite
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DIORITE_AMETHYST)) return DecorationType.STRUCTURE_CAVE_DIORITE_AMETHYST;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DIORITE_DIAMOND))  return DecorationType.STRUCTURE_CAVE_DIORITE_DIAMOND;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DIORITE_EMERALD))  return DecorationType.STRUCTURE_CAVE_DIORITE_EMERALD;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DIORITE_LAPIS))    return DecorationType.STRUCTURE_CAVE_DIORITE_LAPIS;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DIORITE_REDSTONE)) return DecorationType.STRUCTURE_CAVE_DIORITE_REDSTONE;

        // Andesite
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_AMETHYST)) return DecorationType.STRUCTURE_CAVE_ANDESITE_AMETHYST;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_DIAMOND))  return DecorationType.STRUCTURE_CAVE_ANDESITE_DIAMOND;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_EMERALD))  return DecorationType.STRUCTURE_CAVE_ANDESITE_EMERALD;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_LAPIS))    return DecorationType.STRUCTURE_CAVE_ANDESITE_LAPIS;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_ANDESITE_REDSTONE)) return DecorationType.STRUCTURE_CAVE_ANDESITE_REDSTONE;

        // Deepslate
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_AMETHYST)) return DecorationType.STRUCTURE_CAVE_DEEPSLATE_AMETHYST;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_DIAMOND))  return DecorationType.STRUCTURE_CAVE_DEEPSLATE_DIAMOND;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_EMERALD))  return DecorationType.STRUCTURE_CAVE_DEEPSLATE_EMERALD;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_LAPIS))    return DecorationType.STRUCTURE_CAVE_DEEPSLATE_LAPIS;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DEEPSLATE_REDSTONE)) return DecorationType.STRUCTURE_CAVE_DEEPSLATE_REDSTONE;

        // Tuff
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_TUFF_AMETHYST)) return DecorationType.STRUCTURE_CAVE_TUFF_AMETHYST;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_TUFF_DIAMOND))  return DecorationType.STRUCTURE_CAVE_TUFF_DIAMOND;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_TUFF_EMERALD))  return DecorationType.STRUCTURE_CAVE_TUFF_EMERALD;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_TUFF_LAPIS))    return DecorationType.STRUCTURE_CAVE_TUFF_LAPIS;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_TUFF_REDSTONE)) return DecorationType.STRUCTURE_CAVE_TUFF_REDSTONE;

        // Calcite
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_CALCITE_AMETHYST)) return DecorationType.STRUCTURE_CAVE_CALCITE_AMETHYST;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_CALCITE_DIAMOND))  return DecorationType.STRUCTURE_CAVE_CALCITE_DIAMOND;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_CALCITE_EMERALD))  return DecorationType.STRUCTURE_CAVE_CALCITE_EMERALD;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_CALCITE_LAPIS))    return DecorationType.STRUCTURE_CAVE_CALCITE_LAPIS;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_CALCITE_REDSTONE)) return DecorationType.STRUCTURE_CAVE_CALCITE_REDSTONE;

        // Dripstone Block
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_AMETHYST)) return DecorationType.STRUCTURE_CAVE_DRIPSTONE_BLOCK_AMETHYST;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_DIAMOND))  return DecorationType.STRUCTURE_CAVE_DRIPSTONE_BLOCK_DIAMOND;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_EMERALD))  return DecorationType.STRUCTURE_CAVE_DRIPSTONE_BLOCK_EMERALD;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_LAPIS))    return DecorationType.STRUCTURE_CAVE_DRIPSTONE_BLOCK_LAPIS;
        if (stack.is(ModItems.DECO_STRUCTURE_CAVE_DRIPSTONE_BLOCK_REDSTONE)) return DecorationType.STRUCTURE_CAVE_DRIPSTONE_BLOCK_REDSTONE;

        // --- Stone & Branches ---
        if (stack.is(ModItems.DECO_TINY_STONE_STONE)) return DecorationType.TINY_STONE_STONE;
        if (stack.is(ModItems.DECO_TINY_STONE_GRANITE)) return DecorationType.TINY_STONE_GRANITE;
        if (stack.is(ModItems.DECO_TINY_STONE_DIORITE)) return DecorationType.TINY_STONE_DIORITE;
        if (stack.is(ModItems.DECO_TINY_STONE_ANDESITE)) return DecorationType.TINY_STONE_ANDESITE;
        if (stack.is(ModItems.DECO_TINY_STONE_DEEPSLATE)) return DecorationType.TINY_STONE_DEEPSLATE;
        if (stack.is(ModItems.DECO_TINY_STONE_TUFF)) return DecorationType.TINY_STONE_TUFF;
        if (stack.is(ModItems.DECO_TINY_STONE_CALCITE)) return DecorationType.TINY_STONE_CALCITE;
        if (stack.is(ModItems.DECO_TINY_STONE_DRIPSTONE_BLOCK)) return DecorationType.TINY_STONE_DRIPSTONE_BLOCK;
        if (stack.is(ModItems.DECO_SMALL_STONE_STONE)) return DecorationType.SMALL_STONE_STONE;
        if (stack.is(ModItems.DECO_SMALL_STONE_GRANITE)) return DecorationType.SMALL_STONE_GRANITE;
        if (stack.is(ModItems.DECO_SMALL_STONE_DIORITE)) return DecorationType.SMALL_STONE_DIORITE;
        if (stack.is(ModItems.DECO_SMALL_STONE_ANDESITE)) return DecorationType.SMALL_STONE_ANDESITE;
        if (stack.is(ModItems.DECO_SMALL_STONE_DEEPSLATE)) return DecorationType.SMALL_STONE_DEEPSLATE;
        if (stack.is(ModItems.DECO_SMALL_STONE_TUFF)) return DecorationType.SMALL_STONE_TUFF;
        if (stack.is(ModItems.DECO_SMALL_STONE_CALCITE)) return DecorationType.SMALL_STONE_CALCITE;
        if (stack.is(ModItems.DECO_SMALL_STONE_DRIPSTONE_BLOCK)) return DecorationType.SMALL_STONE_DRIPSTONE_BLOCK;
        if (stack.is(ModItems.DECO_TINY_BRANCH_OAK)) return DecorationType.TINY_BRANCH_OAK;
        if (stack.is(ModItems.DECO_TINY_BRANCH_SPRUCE)) return DecorationType.TINY_BRANCH_SPRUCE;
        if (stack.is(ModItems.DECO_TINY_BRANCH_BIRCH)) return DecorationType.TINY_BRANCH_BIRCH;
        if (stack.is(ModItems.DECO_TINY_BRANCH_JUNGLE)) return DecorationType.TINY_BRANCH_JUNGLE;
        if (stack.is(ModItems.DECO_TINY_BRANCH_ACACIA)) return DecorationType.TINY_BRANCH_ACACIA;
        if (stack.is(ModItems.DECO_TINY_BRANCH_DARK_OAK)) return DecorationType.TINY_BRANCH_DARK_OAK;
        if (stack.is(ModItems.DECO_TINY_BRANCH_MANGROVE)) return DecorationType.TINY_BRANCH_MANGROVE;
        if (stack.is(ModItems.DECO_TINY_BRANCH_CHERRY)) return DecorationType.TINY_BRANCH_CHERRY;
        if (stack.is(ModItems.DECO_TINY_BRANCH_BAMBOO)) return DecorationType.TINY_BRANCH_BAMBOO;
        if (stack.is(ModItems.DECO_TINY_BRANCH_STRIPPED_OAK)) return DecorationType.TINY_BRANCH_STRIPPED_OAK;
        if (stack.is(ModItems.DECO_TINY_BRANCH_STRIPPED_SPRUCE)) return DecorationType.TINY_BRANCH_STRIPPED_SPRUCE;
        if (stack.is(ModItems.DECO_TINY_BRANCH_STRIPPED_BIRCH)) return DecorationType.TINY_BRANCH_STRIPPED_BIRCH;
        if (stack.is(ModItems.DECO_TINY_BRANCH_STRIPPED_JUNGLE)) return DecorationType.TINY_BRANCH_STRIPPED_JUNGLE;
        if (stack.is(ModItems.DECO_TINY_BRANCH_STRIPPED_ACACIA)) return DecorationType.TINY_BRANCH_STRIPPED_ACACIA;
        if (stack.is(ModItems.DECO_TINY_BRANCH_STRIPPED_DARK_OAK)) return DecorationType.TINY_BRANCH_STRIPPED_DARK_OAK;
        if (stack.is(ModItems.DECO_TINY_BRANCH_STRIPPED_MANGROVE)) return DecorationType.TINY_BRANCH_STRIPPED_MANGROVE;
        if (stack.is(ModItems.DECO_TINY_BRANCH_STRIPPED_CHERRY)) return DecorationType.TINY_BRANCH_STRIPPED_CHERRY;
        if (stack.is(ModItems.DECO_TINY_BRANCH_STRIPPED_BAMBOO)) return DecorationType.TINY_BRANCH_STRIPPED_BAMBOO;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_OAK)) return DecorationType.SMALL_BRANCH_OAK;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_SPRUCE)) return DecorationType.SMALL_BRANCH_SPRUCE;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_BIRCH)) return DecorationType.SMALL_BRANCH_BIRCH;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_JUNGLE)) return DecorationType.SMALL_BRANCH_JUNGLE;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_ACACIA)) return DecorationType.SMALL_BRANCH_ACACIA;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_DARK_OAK)) return DecorationType.SMALL_BRANCH_DARK_OAK;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_MANGROVE)) return DecorationType.SMALL_BRANCH_MANGROVE;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_CHERRY)) return DecorationType.SMALL_BRANCH_CHERRY;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_BAMBOO)) return DecorationType.SMALL_BRANCH_BAMBOO;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_STRIPPED_OAK)) return DecorationType.SMALL_BRANCH_STRIPPED_OAK;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_STRIPPED_SPRUCE)) return DecorationType.SMALL_BRANCH_STRIPPED_SPRUCE;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_STRIPPED_BIRCH)) return DecorationType.SMALL_BRANCH_STRIPPED_BIRCH;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_STRIPPED_JUNGLE)) return DecorationType.SMALL_BRANCH_STRIPPED_JUNGLE;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_STRIPPED_ACACIA)) return DecorationType.SMALL_BRANCH_STRIPPED_ACACIA;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_STRIPPED_DARK_OAK)) return DecorationType.SMALL_BRANCH_STRIPPED_DARK_OAK;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_STRIPPED_MANGROVE)) return DecorationType.SMALL_BRANCH_STRIPPED_MANGROVE;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_STRIPPED_CHERRY)) return DecorationType.SMALL_BRANCH_STRIPPED_CHERRY;
        if (stack.is(ModItems.DECO_SMALL_BRANCH_STRIPPED_BAMBOO)) return DecorationType.SMALL_BRANCH_STRIPPED_BAMBOO;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_OAK)) return DecorationType.MEDIUM_BRANCH_OAK;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_SPRUCE)) return DecorationType.MEDIUM_BRANCH_SPRUCE;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_BIRCH)) return DecorationType.MEDIUM_BRANCH_BIRCH;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_JUNGLE)) return DecorationType.MEDIUM_BRANCH_JUNGLE;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_ACACIA)) return DecorationType.MEDIUM_BRANCH_ACACIA;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_DARK_OAK)) return DecorationType.MEDIUM_BRANCH_DARK_OAK;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_MANGROVE)) return DecorationType.MEDIUM_BRANCH_MANGROVE;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_CHERRY)) return DecorationType.MEDIUM_BRANCH_CHERRY;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_BAMBOO)) return DecorationType.MEDIUM_BRANCH_BAMBOO;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_OAK)) return DecorationType.MEDIUM_BRANCH_STRIPPED_OAK;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_SPRUCE)) return DecorationType.MEDIUM_BRANCH_STRIPPED_SPRUCE;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_BIRCH)) return DecorationType.MEDIUM_BRANCH_STRIPPED_BIRCH;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_JUNGLE)) return DecorationType.MEDIUM_BRANCH_STRIPPED_JUNGLE;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_ACACIA)) return DecorationType.MEDIUM_BRANCH_STRIPPED_ACACIA;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_DARK_OAK)) return DecorationType.MEDIUM_BRANCH_STRIPPED_DARK_OAK;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_MANGROVE)) return DecorationType.MEDIUM_BRANCH_STRIPPED_MANGROVE;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_CHERRY)) return DecorationType.MEDIUM_BRANCH_STRIPPED_CHERRY;
        if (stack.is(ModItems.DECO_MEDIUM_BRANCH_STRIPPED_BAMBOO)) return DecorationType.MEDIUM_BRANCH_STRIPPED_BAMBOO;

        // --- Shipwrecks ---
        if (stack.is(ModItems.DECO_SHIPWRECK_STRIPPED_OAK)) return DecorationType.SHIPWRECK_STRIPPED_OAK;
        if (stack.is(ModItems.DECO_SHIPWRECK_STRIPPED_SPRUCE)) return DecorationType.SHIPWRECK_STRIPPED_SPRUCE;
        if (stack.is(ModItems.DECO_SHIPWRECK_STRIPPED_BIRCH)) return DecorationType.SHIPWRECK_STRIPPED_BIRCH;
        if (stack.is(ModItems.DECO_SHIPWRECK_STRIPPED_JUNGLE)) return DecorationType.SHIPWRECK_STRIPPED_JUNGLE;
        if (stack.is(ModItems.DECO_SHIPWRECK_STRIPPED_ACACIA)) return DecorationType.SHIPWRECK_STRIPPED_ACACIA;
        if (stack.is(ModItems.DECO_SHIPWRECK_STRIPPED_DARK_OAK)) return DecorationType.SHIPWRECK_STRIPPED_DARK_OAK;
        if (stack.is(ModItems.DECO_SHIPWRECK_STRIPPED_MANGROVE)) return DecorationType.SHIPWRECK_STRIPPED_MANGROVE;
        if (stack.is(ModItems.DECO_SHIPWRECK_STRIPPED_CHERRY)) return DecorationType.SHIPWRECK_STRIPPED_CHERRY;
        if (stack.is(ModItems.DECO_SHIPWRECK_STRIPPED_BAMBOO)) return DecorationType.SHIPWRECK_STRIPPED_BAMBOO;

        // --- Towers ---
        if (stack.is(ModItems.DECO_TOWER_STONE_BRICKS)) return DecorationType.TOWER_STONE_BRICKS;
        if (stack.is(ModItems.DECO_TOWER_MOSSY_STONE_BRICKS)) return DecorationType.TOWER_MOSSY_STONE_BRICKS;

        // --- Seagrass & Kelp ---
        if (stack.is(Items.SEAGRASS)) return DecorationType.SEAGRASS;
        if (stack.is(Items.KELP)) return DecorationType.KELP;

        // --- Smalls ---
        if (stack.is(Items.SEA_PICKLE)) return DecorationType.SEA_PICKLE_1;
        if (stack.is(Items.AMETHYST_SHARD)) return DecorationType.AMETHYST_1;
        if (stack.is(Items.POINTED_DRIPSTONE)) return DecorationType.DRIPSTONE;

        if (stack.is(Items.BRAIN_CORAL)) return DecorationType.CORAL_BRAIN;
        if (stack.is(Items.BUBBLE_CORAL)) return DecorationType.CORAL_BUBBLE;
        if (stack.is(Items.FIRE_CORAL)) return DecorationType.CORAL_FIRE;
        if (stack.is(Items.HORN_CORAL)) return DecorationType.CORAL_HORN;
        if (stack.is(Items.TUBE_CORAL)) return DecorationType.CORAL_TUBE;

        if (stack.is(Items.TUBE_CORAL_FAN)) return DecorationType.CORAL_FAN_TUBE;
        if (stack.is(Items.BRAIN_CORAL_FAN)) return DecorationType.CORAL_FAN_BRAIN;
        if (stack.is(Items.BUBBLE_CORAL_FAN)) return DecorationType.CORAL_FAN_BUBBLE;
        if (stack.is(Items.FIRE_CORAL_FAN)) return DecorationType.CORAL_FAN_FIRE;
        if (stack.is(Items.HORN_CORAL_FAN)) return DecorationType.CORAL_FAN_HORN;

        // Check for external mod items by ID
        Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Ids are compared as full namespace:path strings.
        if (itemId != null) {
            String idString = itemId.toString();

            // --- Nether Depths Upgrade ---
            if (idString.equals("netherdepthsupgrade:crimson_kelp")) return DecorationType.CRIMSON_KELP;
            if (idString.equals("netherdepthsupgrade:warped_kelp")) return DecorationType.WARPED_KELP;
            if (idString.equals("netherdepthsupgrade:crimson_seagrass")) return DecorationType.CRIMSON_SEAGRASS;
            if (idString.equals("netherdepthsupgrade:warped_seagrass")) return DecorationType.WARPED_SEAGRASS;

            // --- Hybrid Aquatic Corals ---
            if (idString.equals("hybrid-aquatic:sun_coral")) return DecorationType.HA_SUN_CORAL;
            if (idString.equals("hybrid-aquatic:sun_coral_fan")) return DecorationType.HA_SUN_CORAL_FAN;
            if (idString.equals("hybrid-aquatic:leaf_coral")) return DecorationType.HA_LEAF_CORAL;
            if (idString.equals("hybrid-aquatic:leaf_coral_fan")) return DecorationType.HA_LEAF_CORAL_FAN;
            if (idString.equals("hybrid-aquatic:thorn_coral")) return DecorationType.HA_THORN_CORAL;
            if (idString.equals("hybrid-aquatic:thorn_coral_fan")) return DecorationType.HA_THORN_CORAL_FAN;
            if (idString.equals("hybrid-aquatic:button_coral")) return DecorationType.HA_BUTTON_CORAL;
            if (idString.equals("hybrid-aquatic:button_coral_fan")) return DecorationType.HA_BUTTON_CORAL_FAN;
            if (idString.equals("hybrid-aquatic:rose_coral")) return DecorationType.HA_ROSE_CORAL;
            if (idString.equals("hybrid-aquatic:rose_coral_fan")) return DecorationType.HA_ROSE_CORAL_FAN;
            if (idString.equals("hybrid-aquatic:lophelia_coral")) return DecorationType.HA_LOPHELIA_CORAL;
            if (idString.equals("hybrid-aquatic:lophelia_coral_fan")) return DecorationType.HA_LOPHELIA_CORAL_FAN;

            // --- Upgrade Aquatic ---
            if (idString.equals("upgrade_aquatic:acan_coral")) return DecorationType.UA_ACAN_CORAL;
            if (idString.equals("upgrade_aquatic:acan_coral_fan")) return DecorationType.UA_ACAN_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:finger_coral")) return DecorationType.UA_FINGER_CORAL;
            if (idString.equals("upgrade_aquatic:finger_coral_fan")) return DecorationType.UA_FINGER_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:star_coral")) return DecorationType.UA_STAR_CORAL;
            if (idString.equals("upgrade_aquatic:star_coral_fan")) return DecorationType.UA_STAR_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:moss_coral")) return DecorationType.UA_MOSS_CORAL;
            if (idString.equals("upgrade_aquatic:moss_coral_fan")) return DecorationType.UA_MOSS_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:petal_coral")) return DecorationType.UA_PETAL_CORAL;
            if (idString.equals("upgrade_aquatic:petal_coral_fan")) return DecorationType.UA_PETAL_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:branch_coral")) return DecorationType.UA_BRANCH_CORAL;
            if (idString.equals("upgrade_aquatic:branch_coral_fan")) return DecorationType.UA_BRANCH_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:rock_coral")) return DecorationType.UA_ROCK_CORAL;
            if (idString.equals("upgrade_aquatic:rock_coral_fan")) return DecorationType.UA_ROCK_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:pillow_coral")) return DecorationType.UA_PILLOW_CORAL;
            if (idString.equals("upgrade_aquatic:pillow_coral_fan")) return DecorationType.UA_PILLOW_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:silk_coral")) return DecorationType.UA_SILK_CORAL;
            if (idString.equals("upgrade_aquatic:silk_coral_fan")) return DecorationType.UA_SILK_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:chrome_coral")) return DecorationType.UA_CHROME_CORAL;
            if (idString.equals("upgrade_aquatic:chrome_coral_fan")) return DecorationType.UA_CHROME_CORAL_FAN;
            if (idString.equals("upgrade_aquatic:prismarine_coral")) return DecorationType.UA_PRISMARINE_CORAL;
            if (idString.equals("upgrade_aquatic:prismarine_coral_fan")) return DecorationType.UA_PRISMARINE_CORAL_FAN;

            // --- Hybrid Aquatic Plants ---
            if (idString.equals("hybrid-aquatic:sea_lettuce")) return DecorationType.HA_SEA_LETTUCE;
            if (idString.equals("hybrid-aquatic:red_algae")) return DecorationType.HA_RED_ALGAE;
            if (idString.equals("hybrid-aquatic:sargassum")) return DecorationType.HA_SARGASSUM;
            if (idString.equals("hybrid-aquatic:bull_kelp")) return DecorationType.HA_BULL_KELP;
            if (idString.equals("hybrid-aquatic:tube_worm")) return DecorationType.HA_TUBE_WORM_1;

            // --- Decorative ---
            if (idString.equals("hybrid-aquatic:giant_clam")) return DecorationType.HA_GIANT_CLAM;
            if (idString.equals("hybrid-aquatic:anemone")) return DecorationType.HA_ANEMONE;
            if (idString.equals("hybrid-aquatic:strawberry_anemone")) return DecorationType.HA_STRAWBERRY_ANEMONE;
            if (idString.equals("hybrid-aquatic:giant_green_anemone")) return DecorationType.HA_GIANT_GREEN_ANEMONE;
            if (idString.equals("hybrid-aquatic:tube_sponge")) return DecorationType.HA_TUBE_SPONGE;
        }

        return DecorationType.NONE;
    }

    /**
     * Picks a random valid floor block and gives its entity the type; the slot and a one-block
     * occupancy entry are recorded only when that entity exists.
     */
    private void addSingleBlockDecoration(int slot, DecorationType type) {
        if (level == null || !isMaster()) return; // SAFETY CHECK
        List<BlockPos> validFloorPositions = getValidFloorPositions();
        if (validFloorPositions.isEmpty()) return;

        // Uniform choice among valid positions, using the level's random source.
        BlockPos basePos = validFloorPositions.get(level.getRandom().nextInt(validFloorPositions.size()));

        if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
            be.setDecorationType(type);
            this.decorationPositions.put(slot, basePos);
            // toShortString writes a position as 10, 64, 5, so the id becomes the type's
            // serialized name followed by _10, 64, 5.
            this.decorationOccupancy.put(basePos, type.getSerializedName() + "_" + basePos.toShortString());
        }
    }

    /**
     * Places a decoration w wide, h high and d deep. Candidate bases are tried in random order;
     * width extends to the clockwise side of playerFacing, depth along playerFacing, and height
     * straight up. The first base whose extra blocks are all free wins; with none, nothing is
     * placed.
     */
    private void addMultiBlockDecoration(int slot, DecorationType type, int w, int h, int d) {
        if (level == null || !isMaster()) return;
        List<BlockPos> validFloorPositions = getValidFloorPositions();
        if (validFloorPositions.isEmpty()) return;

        // A new java.util.Random is used for the shuffle instead of the level's random source.
        Collections.shuffle(validFloorPositions, new Random());

        BlockPos basePos = null;
        List<BlockPos> occupiedPositions = new ArrayList<>();

        for (BlockPos potentialBase : validFloorPositions) {
            boolean canPlace = true;
            // The list is reset for each candidate, so after the loop it holds exactly the blocks
            // of the chosen base.
            occupiedPositions.clear();
            occupiedPositions.add(potentialBase);
            // Example: with playerFacing NORTH the clockwise side is EAST, so a base at (5, 64, 5)
            // with width 2 also needs (6, 64, 5) to be a valid floor block with no occupancy
            // entry.
            if (w > 1) {
                BlockPos neighbor = potentialBase.relative(playerFacing.getClockWise());
                if (validFloorPositions.contains(neighbor) && !this.decorationOccupancy.containsKey(neighbor)) {
                    occupiedPositions.add(neighbor);
                } else canPlace = false;
            }
            if (d > 1) {
                BlockPos neighbor = potentialBase.relative(playerFacing);
                if (validFloorPositions.contains(neighbor) && !this.decorationOccupancy.containsKey(neighbor)) {
                    occupiedPositions.add(neighbor);
                } else canPlace = false;
            }
            // Upper blocks only need to be structure blocks without occupancy, not valid floor
            // blocks. Example: height 2 at (5, 64, 5) needs (5, 65, 5) in the tank.
            if (h > 1) {
                for (int i = 1; i < h; i++) {
                    BlockPos upPos = potentialBase.above(i);
                    if (this.structureBlocks.contains(upPos) && !this.decorationOccupancy.containsKey(upPos)) {
                        occupiedPositions.add(upPos);
                    } else {
                        canPlace = false;
                        break;
                    }
                }
            }
            if (canPlace) {
                basePos = potentialBase;
                break;
            }
        }

        if (basePos == null) return; // No single valid spot found

        // --- BLOCK PLACEMENT ---
        String decorationId = type.getSerializedName() + "_" + basePos.toShortString();
        this.decorationPositions.put(slot, basePos);

        for (BlockPos pos : occupiedPositions) {
            if (level.getBlockEntity(pos) instanceof FishTankBlockEntity be) {
                // The base carries the main type and, for towers and medium branches, the facing;
                // extra blocks of caves, shipwrecks, towers and medium branches get part types.
                if (pos.equals(basePos)) {
                    be.setDecorationType(type);
                    // Store the facing data for directional decorations
                    if (type.getSerializedName().startsWith("tower")) be.setTowerFacing(this.playerFacing);
                    if (type.getSerializedName().startsWith("medium_branch")) be.setBranchFacing(this.playerFacing);
                } else {
                    // Set the DecorationType for structure parts based on the main type
                    if (type.getSerializedName().startsWith("structure_cave")) be.setDecorationType(DecorationType.STRUCTURE_CAVE_PART);
                    else if (type.getSerializedName().startsWith("shipwreck")) be.setDecorationType(DecorationType.STRUCTURE_SHIPWRECK_PART);
                    else if (type.getSerializedName().startsWith("tower")) be.setDecorationType(DecorationType.STRUCTURE_TOWER_PART);
                    else if (type.getSerializedName().startsWith("medium_branch")) {
                        be.setDecorationType(DecorationType.STRUCTURE_BRANCH_PART);
                        be.setBranchFacing(this.playerFacing);
                    }
                }
                // Every block of the decoration gets the same id, keyed to the base, so removal
                // finds them all.
                this.decorationOccupancy.put(pos, decorationId);
            }
        }
    }

    /**
     * Places a coral fan either on the floor as floorType or against the outer glass as wallType.
     * Wall options are every unoccupied structure block paired with each horizontal side that has
     * no structure block next to it; when floor and wall are both possible, the wall is chosen 70%
     * of the time.
     */
    private void addCoralFanDecoration(int slot, DecorationType floorType, DecorationType wallType) {
        if (level == null || !isMaster()) return;

        List<BlockPos> validFloorPositions = getValidFloorPositions();
        List<WallOption> validWallOptions = new ArrayList<>();

        // --- FIND ALL VALID PLACEMENTS ---
        for (BlockPos p : this.structureBlocks) {
            if (!this.decorationOccupancy.containsKey(p)) {
                // Example: a straight row of three blocks along X gives 8 options: north and south
                // for each block, plus west for one end and east for the other.
                if (!this.structureBlocks.contains(p.north())) validWallOptions.add(new WallOption(p, Direction.NORTH));
                if (!this.structureBlocks.contains(p.south())) validWallOptions.add(new WallOption(p, Direction.SOUTH));
                if (!this.structureBlocks.contains(p.east()))  validWallOptions.add(new WallOption(p, Direction.EAST));
                if (!this.structureBlocks.contains(p.west()))  validWallOptions.add(new WallOption(p, Direction.WEST));
            }
        }

        // --- CHECK IF ANY PLACEMENT IS POSSIBLE ---
        if (validFloorPositions.isEmpty() && validWallOptions.isEmpty()) return;

        // --- DECIDE PLACEMENT (FLOOR VS WALL) ---
        boolean placeOnWall;
        if (validWallOptions.isEmpty()) {
            placeOnWall = false;
        } else if (validFloorPositions.isEmpty()) {
            placeOnWall = true;
        } else {
            // Both are possible, so we give the wall a 70% chance of being chosen.
            placeOnWall = level.getRandom().nextFloat() < 0.7f;
        }

        // --- EXECUTE PLACEMENT ---
        if (!placeOnWall) { // Floor Placement
            BlockPos basePos = validFloorPositions.get(level.getRandom().nextInt(validFloorPositions.size()));
            if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
                be.setDecorationType(floorType);
                this.decorationPositions.put(slot, basePos);
                this.decorationOccupancy.put(basePos, floorType.getSerializedName() + "_" + basePos.toShortString());
            }
        } else { // Wall Placement
            // Each option is equally likely, so blocks with more open sides, such as corners, are
            // picked more often.
            WallOption choice = validWallOptions.get(level.getRandom().nextInt(validWallOptions.size()));
            BlockPos basePos = choice.pos();

            // The fan's direction is simply the face of the glass we are mounting it to.
            Direction glassBlockDirection = choice.dir();

            if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
                be.setDecorationType(wallType);
                // The wall side is stored in branchFacing, which wall fans use as their facing.
                be.setBranchFacing(glassBlockDirection); // Store the face the fan is on
                this.decorationPositions.put(slot, basePos);
                this.decorationOccupancy.put(basePos, wallType.getSerializedName() + "_" + basePos.toShortString());
            }
        }
    }

    /**
     * Places one of four variant types, chosen with equal chance, on a random free block of the
     * lowest layer; the occupancy id uses clusterId rather than the type name.
     */
    private void addClusterDecoration(int slot, DecorationType type1, DecorationType type2, DecorationType type3, DecorationType type4, String clusterId) {
        if (this.level == null || !isMaster()) return;

        // Bottom-layer candidates are filtered by occupancy only, not by the block's decoration
        // type or DOWN property.
        List<BlockPos> validFloorPositions = this.structureBlocks.stream()
                .filter(p -> p.getY() == this.structureMinY && !this.decorationOccupancy.containsKey(p))
                .collect(Collectors.toList());

        if (validFloorPositions.isEmpty()) return;

        BlockPos basePos = validFloorPositions.get(level.getRandom().nextInt(validFloorPositions.size()));

        int variant = level.getRandom().nextInt(4) + 1;
        DecorationType typeToPlace = switch (variant) {
            case 1 -> type1;
            case 2 -> type2;
            case 3 -> type3;
            default -> type4;
        };

        if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
            be.setDecorationType(typeToPlace);
            this.decorationPositions.put(slot, basePos);
            this.decorationOccupancy.put(basePos, clusterId + "_" + basePos.toShortString());
        }
        setChanged();
    }

    /**
     * Places a two-block cave along the clockwise side of playerFacing; fewer than two valid floor
     * blocks or no adjacent pair means nothing is placed. The base gets the type and playerFacing,
     * the neighbour the cave part type facing NORTH, and both share one id.
     */
    private void addCaveVariantDecoration(int slot, DecorationType type) {
        if (level == null || !isMaster()) return;

        List<BlockPos> validFloorPositions = getValidFloorPositions();
        if (validFloorPositions.size() < 2) return;
        Collections.shuffle(validFloorPositions, new Random());

        BlockPos basePos = null;
        BlockPos neighborPos = null;

        // Get the direction to check for neighbors based on the player's placement direction
        Direction widthDirection = playerFacing.getClockWise();

        // Pairs are tried in shuffled order and only the clockwise neighbour is checked. Example:
        // facing SOUTH the clockwise side is WEST, so a base at (5, 64, 5) needs (4, 64, 5).
        for (BlockPos potentialBase : validFloorPositions) {
            BlockPos potentialNeighbor = potentialBase.relative(widthDirection);
            if (validFloorPositions.contains(potentialNeighbor)) {
                basePos = potentialBase;
                neighborPos = potentialNeighbor;
                break;
            }
        }

        if (basePos == null) return;
        String decorationId = type.getSerializedName() + "_" + basePos.toShortString();

        // The cave faces the direction the player was facing.
        Direction facing = this.playerFacing;

        // --- BLOCK PLACEMENT ---
        if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
            be.setDecorationType(type);
            be.setCaveFacing(facing);
        }
        if (level.getBlockEntity(neighborPos) instanceof FishTankBlockEntity be) {
            be.setDecorationType(DecorationType.STRUCTURE_CAVE_PART);
            be.setCaveFacing(Direction.NORTH);
        }

        // Registered even if an entity is absent at either position, since the entity checks above
        // only guard the type writes.
        this.decorationPositions.put(slot, basePos);
        this.decorationOccupancy.put(basePos, decorationId);
        this.decorationOccupancy.put(neighborPos, decorationId);
    }
    /**
     * Marks the given positions as one decoration under decorationId on the master, and registers
     * the first position as the base under the lowest upgrade slot without a registered position.
     * With all twenty slots registered, the occupancy entries are still added but no slot is
     * linked.
     */
    public void markDecorationsAsOccupied(String decorationId, BlockPos... positions) {
        // A block whose master cannot be found records the positions itself.
        if (!isMaster() && this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
            master.markDecorationsAsOccupied(decorationId, positions);
            return;
        }
        if (positions.length == 0) return;
        for (BlockPos pos : positions) {
            this.decorationOccupancy.put(pos, decorationId);
        }

        // Register the decoration under the first free upgrade slot
        for (int i = UPGRADE_SLOT_START; i <= UPGRADE_SLOT_END; i++) {
            if (!this.decorationPositions.containsKey(i)) {
                this.decorationPositions.put(i, positions[0]);
                break;
            }
        }
        setChanged();
    }
    /**
     * Unregisters a slot and clears its decoration from every block that shares the base block's
     * id, resetting type and all three facings. A slot with no registered base, or a base without
     * an id, is only unregistered; the entity is marked dirty and synced either way.
     */
    public void removeDecorationForSlot(int slot) {
        if (level == null || !isMaster()) return; // SAFETY CHECK

        BlockPos basePos = this.decorationPositions.remove(slot);
        if (basePos != null) {
            String decorationId = this.decorationOccupancy.get(basePos);
            if (decorationId != null) {
                // Positions are collected first because removing entries while streaming over the
                // same map would fail.
                List<BlockPos> toRemove = this.decorationOccupancy.entrySet().stream().filter(entry -> decorationId.equals(entry.getValue())).map(Map.Entry::getKey).collect(Collectors.toList());

                for (BlockPos pos : toRemove) {
                    this.decorationOccupancy.remove(pos);
                    // Reset the decoration and all facing values
                    if (level.getBlockEntity(pos) instanceof FishTankBlockEntity be) {
                        be.setDecorationType(DecorationType.NONE);
                        be.setCaveFacing(Direction.NORTH);
                        be.setTowerFacing(Direction.NORTH);
                        be.setBranchFacing(Direction.NORTH);
                    }
                }
            }
        }
        setChanged();
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Grows a column up from a random free block of the lowest layer through free structure
     * blocks. The height is the full free column 45% of the time, one block 15% of the time, and
     * otherwise a random height from 2 up to the full column; a one-block result uses singleType,
     * taller ones a bottom, middles and a top.
     */
    private void addKelpDecoration(int slot, DecorationType singleType, DecorationType bottomType, DecorationType middleType, DecorationType topType) {
        if (level == null || !isMaster()) return; // SAFETY CHECK
        List<BlockPos> validFloorPositions = this.structureBlocks.stream().filter(p -> p.getY() == this.structureMinY && !this.decorationOccupancy.containsKey(p)).collect(Collectors.toList());
        if (validFloorPositions.isEmpty()) return;

        BlockPos basePos = validFloorPositions.get(level.getRandom().nextInt(validFloorPositions.size()));
        String decorationId = singleType.getSerializedName() + "_" + basePos.toShortString();

        int maxPossibleHeight = 0;
        BlockPos checkPos = basePos;
        // Counts free structure blocks straight up, stopping at the first occupied or
        // non-structure block; the base itself is free, so the count is at least 1.
        while (this.structureBlocks.contains(checkPos) && !this.decorationOccupancy.containsKey(checkPos)) {
            maxPossibleHeight++;
            checkPos = checkPos.above();
        }

        int actualHeight = 1;
        if (maxPossibleHeight >= 2) {
            float finalHeightChance = level.getRandom().nextFloat();
            if (finalHeightChance < 0.45f) {
                actualHeight = maxPossibleHeight;
            } else if (finalHeightChance < 0.6f) {
                actualHeight = 1;
            } else {
                // Example: a free column of 4 gives nextInt(3), 0 to 2, for heights 2 to 4; a
                // column of 1 always gives height 1.
                actualHeight = 2 + level.getRandom().nextInt(maxPossibleHeight - 1);
            }
        }

        this.decorationPositions.put(slot, basePos);

        BlockPos currentPos = basePos;
        for (int i = 0; i < actualHeight; i++) {
            this.decorationOccupancy.put(currentPos, decorationId);
            if (level.getBlockEntity(currentPos) instanceof FishTankBlockEntity be) {
                // Example: height 3 gives bottom, middle, top; height 2 gives bottom and top with
                // no middle.
                if (actualHeight == 1) be.setDecorationType(singleType);
                else if (i == 0) be.setDecorationType(bottomType);
                else if (i == actualHeight - 1) be.setDecorationType(topType);
                else be.setDecorationType(middleType);
            }
            currentPos = currentPos.above();
        }
        setChanged();
    }

    /**
     * Picks a random free block of the lowest layer and one of four pickle variants with equal
     * chance; the id is sea_pickle_ plus the position, whatever variant was rolled.
     */
    private void addSeaPickleDecoration(int slot) {
        if (level == null || !isMaster()) return; // SAFETY CHECK
        List<BlockPos> validFloorPositions = this.structureBlocks.stream().filter(p -> p.getY() == this.structureMinY && !this.decorationOccupancy.containsKey(p)).collect(Collectors.toList());
        if (validFloorPositions.isEmpty()) return;

        BlockPos basePos = validFloorPositions.get(level.getRandom().nextInt(validFloorPositions.size()));
        int variant = level.getRandom().nextInt(4) + 1;

        DecorationType typeToPlace = switch (variant) {
            case 1 -> DecorationType.SEA_PICKLE_1;
            case 2 -> DecorationType.SEA_PICKLE_2;
            case 3 -> DecorationType.SEA_PICKLE_3;
            default -> DecorationType.SEA_PICKLE_4;
        };

        if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
            be.setDecorationType(typeToPlace);
            this.decorationPositions.put(slot, basePos);
            this.decorationOccupancy.put(basePos, "sea_pickle_" + basePos.toShortString());
        }
        setChanged();
    }

    /**
     * Same as the pickle placer, with the four amethyst variants and an amethyst_ id.
     */
    private void addAmethystDecoration(int slot) {
        if (level == null || !isMaster()) return; // SAFETY CHECK
        List<BlockPos> validFloorPositions = this.structureBlocks.stream().filter(p -> p.getY() == this.structureMinY && !this.decorationOccupancy.containsKey(p)).collect(Collectors.toList());
        if (validFloorPositions.isEmpty()) return;

        BlockPos basePos = validFloorPositions.get(level.getRandom().nextInt(validFloorPositions.size()));
        int variant = level.getRandom().nextInt(4) + 1;
        DecorationType typeToPlace = switch (variant) {
            case 1 -> DecorationType.AMETHYST_1;
            case 2 -> DecorationType.AMETHYST_2;
            case 3 -> DecorationType.AMETHYST_3;
            default -> DecorationType.AMETHYST_4;
        };

        if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
            be.setDecorationType(typeToPlace);
            this.decorationPositions.put(slot, basePos);
            this.decorationOccupancy.put(basePos, "amethyst_" + basePos.toShortString());
        }
        setChanged();
    }

    /**
     * Places one dripstone on a random free block of the lowest layer.
     */
    private void addDripstoneDecoration(int slot) {
        if (level == null || !isMaster()) return; // SAFETY CHECK
        List<BlockPos> validFloorPositions = this.structureBlocks.stream().filter(p -> p.getY() == this.structureMinY && !this.decorationOccupancy.containsKey(p)).collect(Collectors.toList());
        if (validFloorPositions.isEmpty()) return;

        BlockPos basePos = validFloorPositions.get(level.getRandom().nextInt(validFloorPositions.size()));
        if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
            be.setDecorationType(DecorationType.DRIPSTONE);
            this.decorationPositions.put(slot, basePos);
            this.decorationOccupancy.put(basePos, "dripstone_" + basePos.toShortString());
        }
        setChanged();
    }

    /**
     * Places a one-block coral of the given type on a random free block of the lowest layer.
     */
    private void addCoralDecoration(int slot, DecorationType coralType) {
        if (level == null || !isMaster()) return; // SAFETY CHECK
        List<BlockPos> validFloorPositions = this.structureBlocks.stream().filter(p -> p.getY() == this.structureMinY && !this.decorationOccupancy.containsKey(p)).collect(Collectors.toList());
        if (validFloorPositions.isEmpty()) return;

        BlockPos basePos = validFloorPositions.get(level.getRandom().nextInt(validFloorPositions.size()));
        if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
            be.setDecorationType(coralType);
            this.decorationPositions.put(slot, basePos);
            this.decorationOccupancy.put(basePos, "coral_" + coralType.getSerializedName() + "_" + basePos.toShortString());
        }
        setChanged();
    }

    /**
     * Places a two-block plant half the time when the block above is a free structure block, and a
     * single block otherwise; both parts of a tall plant share one id.
     */
    private void addSeagrassDecoration(int slot, DecorationType singleType, DecorationType bottomType, DecorationType topType) {
        if (level == null || !isMaster()) return; // SAFETY CHECK
        List<BlockPos> validFloorPositions = this.structureBlocks.stream().filter(p -> p.getY() == this.structureMinY && !this.decorationOccupancy.containsKey(p)).collect(Collectors.toList());
        if (validFloorPositions.isEmpty()) return;

        BlockPos basePos = validFloorPositions.get(level.getRandom().nextInt(validFloorPositions.size()));
        boolean placeTall = level.getRandom().nextFloat() < 0.5f;
        BlockPos potentialTopPos = basePos.above();

        // If either entity is absent in the tall case, nothing is placed and the slot stays
        // unregistered.
        if (placeTall && this.structureBlocks.contains(potentialTopPos) && !this.decorationOccupancy.containsKey(potentialTopPos)) {
            if(level.getBlockEntity(basePos) instanceof FishTankBlockEntity bottomBe && level.getBlockEntity(potentialTopPos) instanceof FishTankBlockEntity topBe) {
                bottomBe.setDecorationType(bottomType);
                topBe.setDecorationType(topType);
                String decorationId = singleType.getSerializedName() + "_" + basePos.toShortString();
                this.decorationPositions.put(slot, basePos);
                this.decorationOccupancy.put(basePos, decorationId);
                this.decorationOccupancy.put(potentialTopPos, decorationId);
            }
        } else {
            if (level.getBlockEntity(basePos) instanceof FishTankBlockEntity be) {
                be.setDecorationType(singleType);
                this.decorationPositions.put(slot, basePos);
                this.decorationOccupancy.put(basePos, singleType.getSerializedName() + "_" + basePos.toShortString());
            }
        }
        setChanged();
    }

    /**
     * Keeps catchable entities below the computed water surface: anything within 0.2 of the
     * surface or above it is given a downward speed of at least 0.1, and anything more than 0.5
     * above the surface is moved to 0.2 below it.
     */
    private void constrainFishToWater() {
        if (this.level == null || !isMaster()) return;

        Optional<AABB> boundingBoxOpt = getTankBounds();
        if (boundingBoxOpt.isEmpty()) return;

        double waterSurfaceY = getWaterSurfaceY();

        List<Entity> aquaticEntities = this.level.getEntitiesOfClass(Entity.class, boundingBoxOpt.get(), this::isAquaticEntity);

        for (Entity entity : aquaticEntities) {
            // Example: with the surface at 65.25, an entity at 65.1 is above 65.05 and is pushed
            // down; one at 65.8 is above 65.75 and is moved to 65.05.
            if (entity.getY() > waterSurfaceY - 0.2) {
                Vec3 currentMotion = entity.getDeltaMovement();

                // Only upward or slow downward motion is changed; faster sinking is kept.
                if (currentMotion.y > -0.1) {
                    entity.setDeltaMovement(currentMotion.x, -0.1, currentMotion.z);
                }

                if (entity.getY() > waterSurfaceY + 0.5) {
                    entity.setPos(entity.getX(), waterSurfaceY - 0.2, entity.getZ());
                }
            }
        }
    }

    /**
     * Returns the water height in world Y with fractional fill in the top wet layer, unlike
     * updateAllBlockStates, which counts whole layers. The result is capped 0.125 below the top of
     * the highest layer.
     */
    private double getWaterSurfaceY() {
        // With no structure, negative infinity; constrainFishToWater returns before using it in
        // that case.
        if (this.structureBlocks.isEmpty()) return Double.NEGATIVE_INFINITY;
        // With no fluid, the surface sits 0.125 above the lowest layer's base, which holds
        // catchable entities at the bottom.
        if (this.fluidAmount <= 0) return this.structureMinY + 0.125;

        // Group blocks by Y level to handle layers correctly
        Map<Integer, Long> blocksPerLayer = this.structureBlocks.stream()
                .collect(Collectors.groupingBy(BlockPos::getY, Collectors.counting()));

        List<Integer> sortedYLevels = blocksPerLayer.keySet().stream().sorted().toList();

        int remainingFluid = this.fluidAmount;
        double waterHeight = this.structureMinY;

        // Example: layers of 4 blocks at Y 64, 65 and 66 with 5000 mB: layer 64 is full, leaving
        // 1000 and height 65.0; layer 65 gets 1000 of 4000, so the height is 65.25.
        for (int y : sortedYLevels) {
            int layerVolume = (int)(blocksPerLayer.get(y) * 1000L);
            if (remainingFluid <= 0) break;

            if (remainingFluid < layerVolume) {
                // The water ends in this layer. Calculate the fractional height.
                float fraction = (float) remainingFluid / layerVolume;
                waterHeight = y + fraction;
                // Water is placed, no more to distribute.
                remainingFluid = 0;
                break;
            } else {
                // This entire layer is filled with water.
                waterHeight = y + 1.0; // The full height of the block
                remainingFluid -= layerVolume;
            }
        }

        // Cap at the top of the tank
        if (waterHeight > this.structureMaxY + 0.875) { // Max visual height
            waterHeight = this.structureMaxY + 0.875;
        }

        return waterHeight;
    }

    /**
     * Formats the master's fluid for display in the configured unit. Example with 2500 of 10000
     * mB: 2.5B in buckets, 2500mB in millibuckets, and 25% for any other unit.
     */
    public String getFormattedWaterLevel() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getFormattedWaterLevel();
            }
            return "0%";
        }

        switch (ModConfig.Server.waterDisplayUnit) {
            case BUCKETS:
                double buckets = this.fluidAmount / 1000.0;
                return String.format("%.1fB", buckets);
            case MILLIBUCKETS:
                return String.format("%dmB", this.fluidAmount);
            default: // Any other unit is shown as a percentage
                // A capacity of 0 shows 0%.
                float percentage = (this.capacity > 0) ? ((float) this.fluidAmount / this.capacity) * 100.0f : 0;
                return String.format("%.0f%%", percentage);
        }
    }

    /** Gets the current food level of the tank. */
    public int getFoodLevel() {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getFoodLevel();
            }
            return 0;
        }
        return foodLevel;
    }

    /** Gets the maximum food level of the tank. */
    public int getMaxFoodLevel() {
        return maxFoodLevel;
    }

    /**
     * Adds points on the master, capped at the maximum. Example: 950 plus 100 gives 1000.
     */
    public void addFood(int accumulatedFood) {
        if (!isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                master.addFood(accumulatedFood);
            }
            return;
        }
        this.foodLevel = Math.min(this.foodLevel + accumulatedFood, this.maxFoodLevel);
        setChanged();
    }

    /**
     * Server-side handling of a broken tank block. A master rescans; if at most one block remains
     * it drops the whole inventory here, otherwise it hands its data to another structure block,
     * which becomes master. A non-master only asks its master to rescan.
     */
    public void handleBlockBreak() {
        if (this.level == null || this.level.isClientSide()) return;
        if (this.isMaster()) {
            this.scanStructure(); // Rescan to confirm current logical state
            // The set always contains the master's own position, so a size of 1 means no connected
            // block was found.
            if (this.getStructureBlocks().size() <= 1) {
                // Drops every slot of the master's inventory at this position.
                Containers.dropContents(this.level, this.worldPosition, this);
            } else {
                // Find a new master and transfer master-only data
                this.getStructureBlocks().stream()
                        .filter(pos -> !pos.equals(this.worldPosition))
                        .findFirst()
                        .ifPresent(newMasterPos -> {
                            // The new master is the first other position in the hash set's
                            // iteration order, which is not a spatial order.
                            BlockEntity be = this.level.getBlockEntity(newMasterPos);
                            if (be instanceof FishTankBlockEntity newMaster) {
                                newMaster.copyMasterDataFrom(this);
                                // becomeMaster schedules a scan, so the new master claims the
                                // remaining blocks and rebuilds its structure set on its next
                                // tick.
                                newMaster.becomeMaster();
                            }
                        });
            }
        } else {
            // Use the built-in getter for the masterPos
            BlockEntity be = this.level.getBlockEntity(this.getMasterPos());
            if (be instanceof FishTankBlockEntity master) {
                master.requestScan(); // Tell the master to rescan
            }
        }
    }

    /**
     * Copies all master-only data from an old master entity to this new one.
     * This is used when the original master block is broken but other parts of the tank remain.
     */
    public void copyMasterDataFrom(FishTankBlockEntity oldMaster) {
        // Master-only fields and both decoration maps are copied; structureBlocks is not, and is
        // rebuilt by the scan that becomeMaster schedules.
        this.fluidAmount = oldMaster.fluidAmount;
        this.fluid = oldMaster.fluid;
        this.capacity = oldMaster.capacity;
        this.structureMinY = oldMaster.structureMinY;
        this.structureMaxY = oldMaster.structureMaxY;
        this.fishCount = oldMaster.fishCount;
        this.progress = oldMaster.progress;
        this.foodLevel = oldMaster.foodLevel; // Copy food level

        // Copy cached decoration slot values
        this.floorBlockCount = oldMaster.floorBlockCount;
        this.maxDecoSlots = oldMaster.maxDecoSlots;
        this.currentPage = oldMaster.currentPage;

        // These are critical to retain progress
        this.items.clear();
        // clear() on this fixed-size list fills every slot with EMPTY instead of shrinking it, so
        // set(i) stays in range; the copies keep the two entities from sharing stacks.
        for (int i = 0; i < oldMaster.items.size(); i++) {
            this.items.set(i, oldMaster.items.get(i).copy());
        }
        // BlockPos values are immutable, so copying the map entries is enough.
        this.decorationPositions.clear();
        this.decorationPositions.putAll(oldMaster.decorationPositions);
        this.decorationOccupancy.clear();
        this.decorationOccupancy.putAll(oldMaster.decorationOccupancy);

        setChanged();
    }

    /**
     * Spawns the entity stored in the player's fish bag at the centre of the tank's box; on
     * success the fish is removed from the bag, an emptied bag leaves the hand, and fish are
     * recounted. Returns false for a non-bag item, empty bag data, an unscanned tank or a failed
     * spawn.
     */
    public boolean releaseFishFromBag(Player player, InteractionHand hand) {
        if (this.level == null || !this.isMaster()) {
            if (this.level != null && this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.releaseFishFromBag(player, hand);
            }
            return false;
        }

        ItemStack fishBag = player.getItemInHand(hand);
        if (!(fishBag.getItem() instanceof FishBagItem)) {
            return false;
        }

        CompoundTag fishData = FishBagItem.getFishData(fishBag);
        if (fishData == null || fishData.isEmpty()) {
            return false;
        }

        Optional<AABB> boundingBoxOpt = getTankBounds();
        if (boundingBoxOpt.isEmpty()) {
            return false;
        }
        AABB bounds = boundingBoxOpt.get();

        // Example: a box from X 10 to 13 gives spawnX 11.5; each axis works the same way.
        double spawnX = bounds.minX + (bounds.maxX - bounds.minX) / 2.0;
        double spawnY = bounds.minY + (bounds.maxY - bounds.minY) / 2.0;
        double spawnZ = bounds.minZ + (bounds.maxZ - bounds.minZ) / 2.0;

        // The stored data is loaded as a full entity, passengers included, and placed at the
        // centre with its saved rotation before it is added.
        Entity spawnedFish = EntityType.loadEntityRecursive(fishData, this.level, EntitySpawnReason.LOAD, (entity) -> {
            entity.snapTo(spawnX, spawnY, spawnZ, entity.getYRot(), entity.getXRot());
            return entity;
        });

        // The bag is changed only after the level accepts the entity, so a failed spawn loses
        // nothing.
        if (spawnedFish != null && this.level.addFreshEntity(spawnedFish)) {
            FishBagItem.removeFish(fishBag);
            if (fishBag.isEmpty()) {
                player.setItemInHand(hand, ItemStack.EMPTY);
            }
            // A recount also sets the egg cycle length, which is 0 while the tank has no fish.
            this.updateFishCount();
            setChanged();
            return true;
        }

        return false;
    }

    /**
     * Returns the master's live set, not a copy; a block with no reachable master gets an empty
     * set.
     */
    public Set<BlockPos> getStructureBlocks() {
        if (!isMaster() && this.level != null) {
            if (this.level.getBlockEntity(this.masterPos) instanceof FishTankBlockEntity master) {
                return master.getStructureBlocks();
            }
            return Collections.emptySet();
        }
        return this.structureBlocks;
    }

    /**
     * An unbounded box, so any intersection test against it passes however large the tank is.
     */
    public AABB getRenderBoundingBox() {
        return new AABB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
                Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    }
}
