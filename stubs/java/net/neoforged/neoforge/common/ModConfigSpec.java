// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<List<String>, String> sections; // section path -> comment (may be null), in push order
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(Map<List<String>, String> sections, List<ConfigValue<?>> values) {
        this.sections = sections;
        this.values = values;
    }

    @Override
    public CommentedConfig correct(UnmodifiableConfig read) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        sections.forEach((path, comment) -> {
            if (!(out.get(path) instanceof UnmodifiableConfig)) out.set(path, out.createSubConfig());
            if (comment != null) out.setComment(path, comment);
        });
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.rawOrDefault(read == null ? null : read.get(v.path)));
            // Only the builder's comment is written here; NeoForge also adds range and
            // allowed-value lines to the comments in the file.
            if (v.comment != null) out.setComment(v.path, v.comment);
        }
        return out;
    }

    @Override
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> v : values) v.accept(config.get(v.path));
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            List<String> path = List.copyOf(currentPath);
            sections.putIfAbsent(path, null);
            if (comment != null) sections.put(path, comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop with no pushed section");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.add(name);
            return List.copyOf(p);
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def, comment));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, comment, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, comment, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E def) {
            return add(new EnumValue<>(path(name), def, comment));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            @SuppressWarnings("unchecked")
            Function<Object, List<? extends T>> parse = raw -> raw instanceof List<?> l && l.stream().allMatch(elementValidator)
                    ? (List<? extends T>) List.copyOf(l) : null;
            return add(new ConfigValue<>(path(name), List.copyOf(def), comment, parse, x -> x));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() for section " + currentPath);
            return new ModConfigSpec(new LinkedHashMap<>(sections), List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, T> parse;   // file value -> T, or null if invalid
        private final Function<T, Object> toRaw;   // T -> file value
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> parse, Function<T, Object> toRaw) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.parse = parse;
            this.toRaw = toRaw;
        }

        public List<String> getPath() { return path; }

        @Override
        public T get() {
            if (!loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            return value;
        }

        private T parseOrDefault(Object raw) {
            T parsed = raw == null ? null : parse.apply(raw);
            return parsed == null ? defaultValue : parsed;
        }

        Object rawOrDefault(Object raw) { return toRaw.apply(parseOrDefault(raw)); }

        void accept(Object raw) {
            value = parseOrDefault(raw);
            loaded = true;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment, raw -> raw instanceof Boolean b ? b : null, b -> b);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, String comment, int min, int max) {
            super(path, def, comment, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max
                    ? ((Number) raw).intValue() : null, i -> i);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, String comment, double min, double max) {
            super(path, def, comment, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                    ? n.doubleValue() : null, d -> d);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E def, String comment) {
            super(path, def, comment, raw -> {
                for (E e : def.getDeclaringClass().getEnumConstants()) {
                    if (raw instanceof String s && e.name().equalsIgnoreCase(s)) return e;
                }
                return null;
            }, Enum::name);
        }
    }
}
