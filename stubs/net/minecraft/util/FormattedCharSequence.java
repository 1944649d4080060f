package net.minecraft.util;

import net.minecraft.network.chat.Style;

/**
 * Stand-in for Minecraft's laid-out text: the text and its style.
 */
public record FormattedCharSequence(String text, Style style) {
    public static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence(text, style);
    }
}
