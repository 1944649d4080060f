package net.minecraft.client.input;

/**
 * Stand-in for Minecraft's mouse click on the screen.
 */
public record MouseButtonEvent(double x, double y, int button) {
}
