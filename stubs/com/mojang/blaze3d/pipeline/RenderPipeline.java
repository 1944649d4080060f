package com.mojang.blaze3d.pipeline;

/**
 * Stand-in for Mojang's render pipeline, known by its name.
 */
public record RenderPipeline(String location) {
}
