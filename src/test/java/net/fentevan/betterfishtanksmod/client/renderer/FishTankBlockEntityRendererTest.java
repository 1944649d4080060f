/*
 * Draws fish tank block entities as one frame would and inspects the nodes they submit. buildTank
 * stores the level and player in static fields that fill and tank read later, so each test calls
 * it first. draw builds a render state with the camera at CAMERA and submits it into a fresh
 * collector. models, at and fluidVertices then pick block models by path, map model points through
 * their pose, and gather the vertices of custom geometry. The tests cover floor joins, decoration
 * placement and facing, the fluid surface, sides and alpha, and a decoration drawn as an item from
 * another namespace.
 */
package net.fentevan.betterfishtanksmod.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fentevan.betterfishtanksmod.ModTestSupport;
import net.fentevan.betterfishtanksmod.block.ModBlocks;
import net.fentevan.betterfishtanksmod.block.custom.decor.DecorationType;
import net.fentevan.betterfishtanksmod.block.entity.FishTankBlockEntity;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.fentevan.betterfishtanksmod.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.Vertex;
import net.minecraft.client.renderer.block.dispatch.BlockModelPart;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FishTankBlockEntityRendererTest {
    /** The camera stands outside the tank, north-west of it and above. */
    private static final Vec3 CAMERA = new Vec3(-3, 70, -3);

    @AfterEach
    void resetConfig() {
        // Tests switch on static settings such as USE_ENTITY_WATER_RENDERING, which would
        // otherwise carry into the next test.
        ModTestSupport.resetConfig();
    }

    /** A tank three blocks along x, two along z and two high (y 64 and 65), scanned by its master. */
    private static ServerLevel level;
    private static ServerPlayer player;

    private static FishTankBlockEntity buildTank() {
        ModTestSupport.start();
        level = ModTestSupport.newLevel();
        // The player stands just north of the tank's footprint (x 0 to 2, z 0 to 1), so every
        // block can be placed from there.
        player = ModTestSupport.newPlayer(level, 1.5, 64, -2);
        // Sneaking, so clicking the layer below places a block instead of opening that tank.
        player.setShiftKeyDown(true);
        // The lower layer y 64 is placed before y 65, twelve blocks in all.
        for (int y = 64; y <= 65; y++)
            for (int x = 0; x < 3; x++)
                for (int z = 0; z < 2; z++) ModTestSupport.place(player, ModBlocks.FISH_TANK_BLOCK, new BlockPos(x, y, z));
        player.setShiftKeyDown(false);
        ModTestSupport.tick(level, 1);
        // Any member block's entity can report the master position, so the corner at 0,64,0 is
        // used to find it.
        return tank(tank(new BlockPos(0, 64, 0)).getMasterPos());
    }

    private static FishTankBlockEntity tank(BlockPos pos) {
        return (FishTankBlockEntity) level.getBlockEntity(pos);
    }

    /** Extracts the block entity's render state and submits it, as a frame does. */
    private static SubmitNodeCollector draw(FishTankBlockEntity be) {
        BlockEntityRenderer<FishTankBlockEntity, FishTankBlockEntityRenderer.FishTankRenderState> renderer =
                Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(be);
        FishTankBlockEntityRenderer.FishTankRenderState state = renderer.createRenderState();
        renderer.extractRenderState(be, state, 0.0F, CAMERA, null);
        CameraRenderState camera = new CameraRenderState();
        camera.pos = CAMERA;
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // A fresh PoseStack starts as the identity, so submitted poses stay in the block's own
        // space. For example, the east edge of the block is x 1.0.
        renderer.submit(state, new PoseStack(), collector, camera);
        return collector;
    }

    private static List<SubmitNodeCollector.BlockModel> models(SubmitNodeCollector collector, String pathPart) {
        // The match uses contains, so a base floor path also matches its _connector and _corner
        // models; callers that need the base alone must filter further.
        return collector.blockModels().stream().filter(m -> m.parts().get(0).model().getPath().contains(pathPart)).toList();
    }

    /** Where the pose puts a point of the model, rounded to thousandths. */
    private static String at(Matrix4f pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
        // Rounding to thousandths hides float noise, so 0.49999 prints as 0.5 and 1 prints as 1.0,
        // matching the expected strings.
        return Math.round(p.x * 1000) / 1000f + "," + Math.round(p.y * 1000) / 1000f + "," + Math.round(p.z * 1000) / 1000f;
    }

    private static List<Vertex> fluidVertices(SubmitNodeCollector collector) {
        List<Vertex> vertices = new ArrayList<>();
        collector.customGeometries().forEach(g -> vertices.addAll(g.vertices()));
        return vertices;
    }

    private static void fill(BlockPos pos, ItemStack bucket, int buckets) {
        // Each use gets a copy, so emptying or filling a bucket never changes the caller's stack,
        // and every use moves exactly one bucket.
        for (int i = 0; i < buckets; i++) ModTestSupport.useOn(player, bucket.copy(), pos, Direction.UP);
    }

    @Test
    void tankDrawsFloorDecorationsAndFluid() {
        FishTankBlockEntity master = buildTank();
        // The player opens the tank facing east; later multi-block decorations face that way.
        player.setYRot(-90);
        // An empty hand, without sneaking, opens the tank, and the tank records the player's
        // facing.
        ModTestSupport.useOn(player, ItemStack.EMPTY, master.getBlockPos(), Direction.UP);
        master.setItem(FishTankBlockEntity.FLOORING_SLOT, new ItemStack(Items.SAND));
        master.setItem(1, new ItemStack(ModItems.DECO_TOWER_STONE_BRICKS));
        // The sea pickle and tube coral fan are plain game items; the tests below expect them to
        // be drawn through game block states.
        master.setItem(2, new ItemStack(Items.SEA_PICKLE));
        master.setItem(3, new ItemStack(Items.TUBE_CORAL_FAN));

        // Floor: the middle of the north row joins east, west and south, with corners where two
        // joined sides meet.
        SubmitNodeCollector middle = draw(tank(new BlockPos(1, 64, 0)));
        String floor = "flooring/fish_tank_sand";
        // The filter on a path ending in "sand" keeps only the base model, because models() also
        // returns connector and corner models.
        assertEquals(1, models(middle, floor).stream().filter(m -> m.parts().get(0).model().getPath().endsWith("sand")).count());
        // The connector's point 0.5,0,0 lies on its north edge; its three poses carry it to the
        // east (1,0,0.5), south (0.5,0,1) and west (0,0,0.5) edges. North has no join, since this
        // block is in the tank's north row.
        assertEquals(Set.of("1.0,0.0,0.5", "0.5,0.0,1.0", "0.0,0.0,0.5"),
                models(middle, floor + "_connector").stream().map(m -> at(m.pose(), 0.5F, 0, 0)).collect(Collectors.toSet()));
        // Corners sit at south-east 1,0,1 and south-west 0,0,1, where south meets east or west;
        // the north corners are skipped because north is not joined.
        assertEquals(Set.of("1.0,0.0,1.0", "0.0,0.0,1.0"),
                models(middle, floor + "_corner").stream().map(m -> at(m.pose(), 0, 0, 0)).collect(Collectors.toSet()));

        Set<DecorationType> drawn = new HashSet<>();
        // Each block of the structure is drawn through its own block entity, one at a time.
        for (BlockPos pos : master.getStructureBlocks()) {
            FishTankBlockEntity be = tank(pos);
            SubmitNodeCollector collector = draw(be);
            DecorationType type = be.getDecorationType();
            List<BlockModelPart> blocks = collector.blockModels().stream()
                    .flatMap(m -> m.parts().stream()).filter(p -> p.blockState() != null).toList();
            if (type == DecorationType.TOWER_STONE_BRICKS) {
                // Turned by the stored facing (its north side now west) and lifted half a block.
                SubmitNodeCollector.BlockModel tower = models(collector, "deco/structures/fish_tank_tower_stone_bricks").get(0);
                // The model point 0.5,0,0 ends up at 0.0,0.5,0.5: its north edge now faces west,
                // and it is lifted 0.5.
                assertEquals("0.0,0.5,0.5", at(tower.pose(), 0.5F, 0, 0));
            } else if (type.getSerializedName().startsWith("sea_pickle")) {
                BlockState pickles = blocks.get(0).blockState();
                // The position in the list plus one gives the pickle count; for example,
                // SEA_PICKLE_3 is at index 2, so 3 pickles.
                int count = List.of(DecorationType.SEA_PICKLE_1, DecorationType.SEA_PICKLE_2, DecorationType.SEA_PICKLE_3, DecorationType.SEA_PICKLE_4).indexOf(type) + 1;
                assertTrue(pickles.is(Blocks.SEA_PICKLE));
                assertEquals(count, pickles.getValue(SeaPickleBlock.PICKLES));
                assertTrue(pickles.getValue(SeaPickleBlock.WATERLOGGED));
            } else if (type == DecorationType.CORAL_WALL_FAN_TUBE) {
                // A wall fan points away from the glass it hangs on.
                assertTrue(blocks.get(0).blockState().is(Blocks.TUBE_CORAL_WALL_FAN));
                assertEquals(be.getBranchFacing().getOpposite(), blocks.get(0).blockState().getValue(BlockStateProperties.HORIZONTAL_FACING));
            } else if (type == DecorationType.CORAL_FAN_TUBE) {
                assertTrue(blocks.get(0).blockState().is(Blocks.TUBE_CORAL_FAN));
            } else {
                // The tower's upper part and empty blocks draw no decoration.
                assertTrue(blocks.isEmpty() && models(collector, "deco/").isEmpty(), type.name());
                continue;
            }
            drawn.add(type);
        }
        // Three different decoration types must be drawn, one for each decoration item placed.
        assertEquals(3, drawn.size(), drawn.toString());

        // Fluid: nine buckets fill the bottom layer and half the top one. Only the master draws it,
        // and only with entity water rendering on.
        fill(master.getBlockPos(), new ItemStack(Items.WATER_BUCKET), 9);
        // With the setting still off, even the master draws no fluid.
        assertTrue(fluidVertices(draw(master)).isEmpty());
        ModConfig.Server.USE_ENTITY_WATER_RENDERING = true;
        BlockPos other = master.getStructureBlocks().stream().filter(p -> !p.equals(master.getBlockPos())).findFirst().orElseThrow();
        assertTrue(fluidVertices(draw(tank(other))).isEmpty());
        List<Vertex> water = fluidVertices(draw(master));
        // The surface is given in master-local y; for a master at y 64 that is 1.5.
        float surface = 65.5F - master.getBlockPos().getY();
        // The surface: six quads, one over each top-layer block.
        List<Vertex> top = water.stream().filter(v -> v.normal.y > 0.5F).toList();
        // Twenty-four vertices are six quads of four vertices, one quad per top-layer block.
        assertEquals(24, top.size());
        assertTrue(top.stream().allMatch(v -> v.position.y == surface));
        // The sides: each outer wall face of the twelve blocks the camera sees, none above the surface.
        float west = 1.0F / 32 - master.getBlockPos().getX();
        // Sixteen vertices are the four west faces (two along z by two high), each of four
        // vertices.
        assertEquals(4 * 4, water.stream().filter(v -> v.normal.x < -0.5F && v.position.x == west).count());
        // The side quads are 6 north, 4 west, 6 south and 4 east, 20 in all, so 80 vertices;
        // adding the 24 surface vertices gives 104.
        assertEquals((6 + 4 + 6 + 4) * 4 + 24, water.size());
        // Water is drawn fully opaque, and no vertex rises above the surface.
        assertTrue(water.stream().allMatch(v -> v.position.y <= surface && v.alpha == 1.0F));
    }

    @Test
    void fullLavaTankStopsBelowTheLidAndShowsHalfTransparent() {
        FishTankBlockEntity master = buildTank();
        // The setting is switched on before filling, so the first draw already includes the lava.
        ModConfig.Server.USE_ENTITY_WATER_RENDERING = true;
        // Twelve buckets fill every block of the tank.
        fill(master.getBlockPos(), new ItemStack(Items.LAVA_BUCKET), 12);
        List<Vertex> lava = fluidVertices(draw(master));
        // The top layer is full, yet the surface stays at 14/16 of it.
        float surface = 65.875F - master.getBlockPos().getY();
        assertEquals(24, lava.stream().filter(v -> v.normal.y > 0.5F && v.position.y == surface).count());
        // An alpha of 128/255 is about 0.502, half transparent.
        assertTrue(lava.stream().allMatch(v -> v.position.y <= surface && v.alpha == 128 / 255.0F));
        TextureAtlasSprite sprite = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS)
                .getSprite(Identifier.fromNamespaceAndPath("betterfishtanks", "block/translucent_lava_still"));
        // Every u and v must fall inside the still sprite's area of the block atlas.
        assertTrue(lava.stream().allMatch(v -> v.u >= sprite.getU(0) && v.u <= sprite.getU(1) && v.v >= sprite.getV0() && v.v <= sprite.getV(1)));

        // Drained, the tank draws no fluid.
        fill(master.getBlockPos(), new ItemStack(Items.BUCKET), 12);
        assertTrue(fluidVertices(draw(master)).isEmpty());
    }

    @Test
    void anotherModsAnemoneDrawsAsItsItem() {
        Identifier id = Identifier.fromNamespaceAndPath("hybrid-aquatic", "anemone");
        // An item is registered under hybrid-aquatic:anemone only when none exists, so the test
        // runs whether or not another mod already provides it.
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
            Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
        }
        FishTankBlockEntity master = buildTank();
        // Putting this item in slot 1 must turn some block of the tank into an HA_ANEMONE
        // decoration.
        master.setItem(1, new ItemStack(BuiltInRegistries.ITEM.getValue(id)));
        FishTankBlockEntity anemone = master.getStructureBlocks().stream().map(FishTankBlockEntityRendererTest::tank)
                .filter(be -> be.getDecorationType() == DecorationType.HA_ANEMONE).findFirst().orElseThrow();
        List<SubmitNodeCollector.Item> items = draw(anemone).items();
        // The anemone is drawn as exactly one item node, not as a block model.
        assertEquals(1, items.size());
        assertTrue(items.get(0).stack().is(BuiltInRegistries.ITEM.getValue(id)));
        // Raised a little above the centre, grown 1.8 times and turned by its facing (north).
        assertEquals("0.5,0.6,0.5", at(items.get(0).pose(), 0, 0, 0));
        // The point 0,0,1 moves 1.8 units toward negative z: 0.5 minus 1.8 is -1.3, which shows
        // both the scaling and the half turn.
        assertEquals("0.5,0.6,-1.3", at(items.get(0).pose(), 0, 0, 1));
    }
}
