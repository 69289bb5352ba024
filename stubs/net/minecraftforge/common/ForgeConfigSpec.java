// Stand-in for Forge's ForgeConfigSpec: commented, ranged values in sections, kept in a TOML file
// through night-config. A missing, mistyped or out-of-range value is put back to its default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config = CommentedFileConfig.builder(file).preserveInsertionOrder().sync().build();
        config.load();
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(config.get(value.path))) config.set(value.path, value.defaultValue);
            // Only the collected comment lines are written; Forge also adds a range line to the
            // comment of each ranged value.
            config.setComment(value.path, value.comment);
        }
        save();
    }

    public void save() {
        config.save();
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>(), comments = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            comments.add(comment);
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(this, name, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this, name, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(this, name, defaultValue, v -> v instanceof Boolean);
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private ForgeConfigSpec spec;

        ConfigValue(Builder builder, String name, T defaultValue, Predicate<Object> valid) {
            path = new ArrayList<>(builder.section);
            path.add(name);
            comment = String.join("\n", builder.comments);
            builder.comments.clear();
            builder.values.add(this);
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        /**
         * This stub reads the file config on every call and fails with a NullPointerException if
         * no file has been loaded; Forge caches the value and throws its own exception when the
         * config is not loaded.
         */
        public T get() {
            return spec.config.get(path);
        }

        public void set(T value) {
            spec.config.set(path, value);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String name, Double defaultValue, Predicate<Object> valid) {
            super(builder, name, defaultValue, valid);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, Integer defaultValue, Predicate<Object> valid) {
            super(builder, name, defaultValue, valid);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String name, Boolean defaultValue, Predicate<Object> valid) {
            super(builder, name, defaultValue, valid);
        }
    }
}
