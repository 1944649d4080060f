package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for Minecraft's chat component: literal text or a translation key with arguments, a
 * style and appended siblings; getString resolves translations through {@link Language}.
 */
public class Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public static Component empty() {
        return literal("");
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    public Style getStyle() {
        return style;
    }

    public Component setStyle(Style newStyle) {
        this.style = newStyle;
        return this;
    }

    public Component withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public Component withStyle(Style newStyle) {
        return setStyle(newStyle);
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Component append(String literal) {
        return append(literal(literal));
    }

    public Component copy() {
        Component copy = new Component(text, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    public String getString() {
        StringBuilder out = new StringBuilder();
        if (text != null) {
            out.append(text);
        } else {
            String pattern = Language.getInstance().getOrDefault(key);
            Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
            try {
                // Java's String.format accepts every Java conversion, but Minecraft's translatable
                // text handles only %s, %n$s and %%. So patterns such as %d format here but not in
                // the game.
                out.append(resolved.length == 0 ? pattern : String.format(pattern, resolved));
            } catch (RuntimeException e) {
                out.append(pattern);
            }
        }
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    public FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.forward(getString(), style);
    }

    @Override
    public boolean equals(Object o) {
        // Style and sibling structure are ignored here, so differently styled texts with the same
        // string and key are equal. Minecraft compares contents, style and siblings.
        return o instanceof Component c && getString().equals(c.getString()) && java.util.Objects.equals(key, c.key);
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        return key != null ? "translation{key='" + key + "', args=" + Arrays.toString(args) + "}" : "literal{" + text + "}";
    }
}
