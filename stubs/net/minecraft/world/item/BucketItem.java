package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

/**
 * Stand-in for Minecraft's bucket item and the fluid it holds.
 */
public class BucketItem extends Item {
    private final Fluid content;

    /**
     * Using it passes here, unlike Minecraft's bucket, which places or picks up fluid.
     */
    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    public Fluid getContent() {
        return content;
    }
}
