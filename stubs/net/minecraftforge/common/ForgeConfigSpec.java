// Plain stand-in for Forge's ForgeConfigSpec (net.minecraftforge.common), written from the mod's calls.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** Host: reads the TOML file, writes defaults (with comments) for absent or invalid values and saves it back. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig cfg = CommentedFileConfig.builder(file).preserveInsertionOrder().build();
        cfg.load();
        for (ConfigValue<?> value : values) {
            if (!value.accepts(cfg.get(value.path))) {
                cfg.set(value.path, value.getDefault());
            }
        }
        comments.forEach(cfg::setComment);
        cfg.save();
        cfg.close();
        config = cfg;
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            current.add(path);
            takeComment(null);
            return this;
        }

        public Builder pop() {
            // Popping with no open section throws IndexOutOfBoundsException here, whereas Forge
            // checks the count first and throws IllegalArgumentException.
            current.remove(current.size() - 1);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), comments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.add(name);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            takeComment(value);
            return value;
        }

        private void takeComment(ConfigValue<?> value) {
            String text = comment;
            if (value != null && value.min != null) {
                text = (text == null ? "" : text + "\n") + "Range: " + value.min + " ~ " + value.max;
            }
            if (text != null) {
                comments.put(value == null ? List.copyOf(current) : value.path, text);
            }
            comment = null;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Comparable<T> min;
        private final T max;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Comparable<T> min, T max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        /** Fails before the config is loaded, as in Forge. */
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return convert(spec.config.get(path));
        }

        public T getDefault() {
            return defaultValue;
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) {
            return (T) raw;
        }

        @SuppressWarnings("unchecked")
        boolean accepts(Object raw) {
            if (!defaultValue.getClass().isInstance(raw)) {
                return false;
            }
            return min == null || min.compareTo((T) raw) <= 0 && ((Comparable<T>) raw).compareTo(max) <= 0;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, min, max);
        }

        @Override
        protected Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, min, max);
        }

        @Override
        protected Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, null, null);
        }
    }
}
