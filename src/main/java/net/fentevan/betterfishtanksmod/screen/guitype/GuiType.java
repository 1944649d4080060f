package net.fentevan.betterfishtanksmod.screen.guitype;

/**
 * The aquarist table's modes; saved and sent by ordinal, so the order must not change.
 */
public enum GuiType {
    /**
     * The ordinals are 0, 1 and 2. New modes may only be added at the end.
     */
    DECO, FOOD, EGG
}
