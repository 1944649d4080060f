package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Stand-in for Minecraft's plain sound, such as an interface click.
 */
public record SimpleSoundInstance(Identifier getIdentifier, float pitch) implements SoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound.location(), pitch);
    }
}
