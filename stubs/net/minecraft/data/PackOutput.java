package net.minecraft.data;

import java.nio.file.Path;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's pack output: the folder a pack is generated into, and the paths of its
 * files by kind ({@code data/<namespace>/<kind>/<path>.json}).
 */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder(Target target) {
        return outputFolder.resolve(target.directory);
    }

    public PathProvider createPathProvider(Target target, String kind) {
        return new PathProvider(getOutputFolder(target), kind);
    }

    public enum Target {
        /**
         * Only data packs here; Minecraft also has resource-pack and report targets.
         */
        DATA_PACK("data");

        private final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }

    public static class PathProvider {
        private final Path root;
        private final String kind;

        PathProvider(Path root, String kind) {
            this.root = root;
            this.kind = kind;
        }

        public Path json(Identifier id) {
            return root.resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + ".json");
        }
    }
}
