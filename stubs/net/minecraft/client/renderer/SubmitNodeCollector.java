package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.client.renderer.block.dispatch.BlockModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's collector of what a frame draws. It keeps each submitted block model,
 * item and piece of custom geometry, with the pose it was submitted at, so a run can read what was
 * drawn.
 */
public class SubmitNodeCollector {
    private final List<BlockModel> blockModels = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final List<CustomGeometry> customGeometries = new ArrayList<>();

    public record BlockModel(Matrix4f pose, List<BlockModelPart> parts, int lightCoords) {}

    public record Item(Matrix4f pose, ItemStack stack, ItemDisplayContext displayContext, int lightCoords) {}

    public record CustomGeometry(RenderType renderType, List<Vertex> vertices) {}

    /**
     * One vertex of custom geometry; the position and normal are already moved by the pose.
     */
    public static final class Vertex {
        public Vector3f position;
        public float red, green, blue, alpha;
        public float u, v;
        public int overlay, light;
        public Vector3f normal;
    }

    /**
     * Writes the vertices of custom geometry into the buffer, at the pose it was submitted with.
     */
    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        List<Vertex> vertices = new ArrayList<>();
        // Minecraft draws what is submitted, but this stub calls the renderer at once and only
        // records the vertices it writes, so nothing is drawn.
        renderer.render(poseStack.last().copy(), new Recorder(vertices));
        customGeometries.add(new CustomGeometry(renderType, vertices));
    }

    public void submitBlockModel(PoseStack poseStack, Matrix4f modelTransform, List<BlockModelPart> parts, int lightCoords) {
        blockModels.add(new BlockModel(new Matrix4f(poseStack.last().pose()).mul(modelTransform), List.copyOf(parts), lightCoords));
    }

    public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, int lightCoords) {
        items.add(new Item(new Matrix4f(poseStack.last().pose()), stack, displayContext, lightCoords));
    }

    public List<BlockModel> blockModels() {
        return blockModels;
    }

    public List<Item> items() {
        return items;
    }

    public List<CustomGeometry> customGeometries() {
        return customGeometries;
    }

    private static final class Recorder implements VertexConsumer {
        private final List<Vertex> vertices;

        Recorder(List<Vertex> vertices) {
            this.vertices = vertices;
        }

        private Vertex current() {
            return vertices.get(vertices.size() - 1);
        }

        @Override
        public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
            Vertex vertex = new Vertex();
            vertex.position = pose.transformPosition(new Vector3f(x, y, z));
            vertices.add(vertex);
            return this;
        }

        @Override
        public VertexConsumer setColor(float red, float green, float blue, float alpha) {
            Vertex vertex = current();
            vertex.red = red;
            vertex.green = green;
            vertex.blue = blue;
            vertex.alpha = alpha;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            current().u = u;
            current().v = v;
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            current().overlay = overlay;
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            current().light = light;
            return this;
        }

        @Override
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            current().normal = pose.normal().transform(new Vector3f(x, y, z)).normalize();
            return this;
        }
    }
}
