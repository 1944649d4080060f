package net.minecraft.server;

/**
 * Stand-in for the game's server: the one the stand-in launcher starts and stops.
 */
public class MinecraftServer {
}
