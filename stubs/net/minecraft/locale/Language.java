package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's current language: the English names the stand-in game defines and
 * those the launcher reads from each mod's {@code lang/en_us.json} at client start.
 */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public void put(String key, String value) {
        entries.put(key, value);
    }
}
