package net.fentevan.betterfishtanksmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.fabricmc.loader.launch.StandInLauncher;
import net.fentevan.betterfishtanksmod.config.ModConfig;
import net.minecraft.server.MinecraftServer;

/**
 * Starts the mod once per test JVM through the launcher's entrypoints, in a fresh config folder.
 */
public final class ModTestSupport {
    private ModTestSupport() {}

    public static synchronized MinecraftServer start() {
        if (System.getProperty("fabric.configDir") == null) {
            try {
                System.setProperty("fabric.configDir", Files.createTempDirectory("betterfishtanks-config").toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return StandInLauncher.boot();
    }

    /** Puts every setting back to its default, for tests that change settings. */
    public static void resetConfig() {
        ModConfig.Server defaults = new ModConfig.Server();
        try {
            for (Field f : ModConfig.Server.class.getFields()) f.set(ModConfig.Server, f.get(defaults));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
