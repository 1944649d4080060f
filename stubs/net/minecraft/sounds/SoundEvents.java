package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's sound events (those the mod plays).
 */
public class SoundEvents {
    public static final SoundEvent BOOK_PAGE_TURN = of("item.book.page_turn");
    public static final SoundEvent BUCKET_FILL_FISH = of("item.bucket.fill_fish");
    public static final SoundEvent GENERIC_SPLASH = of("entity.generic.splash");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent PUFFER_FISH_BLOW_UP = of("entity.puffer_fish.blow_up");
    public static final SoundEvent UI_BUTTON_CLICK = of("ui.button.click");

    /**
     * Nothing is registered here, unlike Minecraft, which registers each sound event.
     */
    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
