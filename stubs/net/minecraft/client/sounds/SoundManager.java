package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * Stand-in for Minecraft's sound manager; it keeps what it was asked to play.
 */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    /**
     * Only recorded here; Minecraft's manager plays it.
     */
    public void play(SoundInstance sound) {
        played.add(sound);
    }

    /** Every sound played, oldest first. */
    public List<SoundInstance> getPlayed() {
        return played;
    }
}
