package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's resolver of an item stack's model into a render state.
 */
public class ItemModelResolver {
    public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext, Entity owner) {
        state.stack = stack.copy();
        state.displayContext = displayContext;
    }
}
