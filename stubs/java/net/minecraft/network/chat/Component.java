// Stand-in for Minecraft's Component: literal or translated text; getString() formats from the loaded en_us.json files.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static Component literal(String text) { return new Text(text, null, new Object[0]); }
    static Component translatable(String key, Object... args) { return new Text(null, key, args); }
    static Component empty() { return literal(""); }

    record Text(String literal, String key, Object[] args) implements Component {
        @Override public String getString() {
            if (key == null) return literal;
            String pattern = Language.getOrDefault(key);
            Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
            try {
                return String.format(Locale.ROOT, pattern, shown);
            } catch (java.util.IllegalFormatException e) {
                return pattern;
            }
        }

        @Override public String toString() { return getString(); }
        /**
         * Equality compares rendered text, so a literal equals a translation that renders the
         * same, unlike Minecraft.
         */
        @Override public boolean equals(Object o) { return o instanceof Component c && c.getString().equals(getString()); }
        @Override public int hashCode() { return getString().hashCode(); }
    }
}
