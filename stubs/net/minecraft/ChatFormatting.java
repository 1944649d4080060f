package net.minecraft;

/**
 * Stand-in for Minecraft's chat colours and styles (those the mod uses).
 */
public enum ChatFormatting {
    GRAY(0xAAAAAA), DARK_GRAY(0x555555), RED(0xFF5555), GREEN(0x55FF55), YELLOW(0xFFFF55), WHITE(0xFFFFFF),
    AQUA(0x55FFFF), GOLD(0xFFAA00), BOLD(null), ITALIC(null);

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
