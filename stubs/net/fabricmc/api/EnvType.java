package net.fabricmc.api;

/**
 * Stand-in for the Fabric loader's physical sides.
 */
public enum EnvType {
    CLIENT, SERVER
}
