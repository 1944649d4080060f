package net.minecraft.util;

/**
 * Stand-in for Minecraft's reporter of save and load problems; the discarding one drops them.
 */
public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {};

    void report(String problem);
}
