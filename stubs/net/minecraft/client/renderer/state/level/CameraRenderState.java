package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's render state of the camera: where it is this frame.
 */
public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
}
