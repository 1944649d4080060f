package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

import net.minecraft.data.PackOutput;

/**
 * Stand-in for Fabric API's pack output: the generated pack's folder, given to each provider.
 */
public class FabricPackOutput extends PackOutput {
    public FabricPackOutput(Path outputFolder) {
        super(outputFolder);
    }
}
