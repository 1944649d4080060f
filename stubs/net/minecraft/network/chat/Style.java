package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Stand-in for Minecraft's text style: colour, bold and italic.
 */
public record Style(TextColor color, boolean bold, boolean italic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Style withColor(TextColor newColor) {
        return new Style(newColor, bold, italic);
    }

    public Style withColor(ChatFormatting formatting) {
        return formatting.isColor() ? withColor(TextColor.fromRgb(formatting.getColor())) : this;
    }

    public Style withBold(boolean newBold) {
        return new Style(color, newBold, italic);
    }

    /**
     * Only bold and colours apply here, unlike Minecraft.
     */
    public Style applyFormat(ChatFormatting formatting) {
        if (formatting == ChatFormatting.BOLD) return withBold(true);
        return withColor(formatting);
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }
}
