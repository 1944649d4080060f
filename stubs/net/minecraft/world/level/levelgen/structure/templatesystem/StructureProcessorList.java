package net.minecraft.world.level.levelgen.structure.templatesystem;

/**
 * Stand-in for Minecraft's list of structure processors (the stand-in's are all empty).
 */
public class StructureProcessorList {
}
