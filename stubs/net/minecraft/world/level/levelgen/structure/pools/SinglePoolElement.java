package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/**
 * Stand-in for Minecraft's pool piece made of one structure template.
 */
public class SinglePoolElement extends StructurePoolElement {
    private final Identifier template;
    private final Holder<StructureProcessorList> processors;

    protected SinglePoolElement(Identifier template, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection) {
        super(projection);
        this.template = template;
        this.processors = processors;
    }

    public static Function<StructureTemplatePool.Projection, SinglePoolElement> single(String id, Holder<StructureProcessorList> processors) {
        return projection -> new SinglePoolElement(Identifier.parse(id), processors, projection);
    }

    @Override
    public String toString() {
        return "Single[" + template + "]";
    }
}
