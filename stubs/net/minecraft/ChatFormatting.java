package net.minecraft;

/**
 * Stand-in for Minecraft's chat colours and styles (those the mod uses).
 */
public enum ChatFormatting {
    RED(0xFF5555), BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }
}
