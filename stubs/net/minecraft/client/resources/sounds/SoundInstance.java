package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's playing sound.
 */
public interface SoundInstance {
    Identifier getIdentifier();
}
