package net.minecraft.world.level.levelgen.structure.pools;

/**
 * Stand-in for Minecraft's piece a template pool can place.
 */
public abstract class StructurePoolElement {
    private final StructureTemplatePool.Projection projection;

    protected StructurePoolElement(StructureTemplatePool.Projection projection) {
        this.projection = projection;
    }

    public StructureTemplatePool.Projection getProjection() {
        return projection;
    }
}
