package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's prepared item model: the stack and how it is displayed.
 */
public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext displayContext;

    public void clear() {
        stack = ItemStack.EMPTY;
        displayContext = null;
    }

    /**
     * The overlay and outline colour are ignored here, and only a non-empty stack is submitted,
     * with its light.
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
        if (!stack.isEmpty()) collector.submitItem(poseStack, stack, displayContext, lightCoords);
    }
}
