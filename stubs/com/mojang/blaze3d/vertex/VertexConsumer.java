package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/**
 * Stand-in for Mojang's vertex consumer: takes one vertex at a time, its position first, then its
 * other attributes.
 */
public interface VertexConsumer {
    VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

    VertexConsumer setColor(float red, float green, float blue, float alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int overlay);

    VertexConsumer setLight(int light);

    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);
}
