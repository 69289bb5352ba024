// Stand-in for Cloth Config's field builders and the entries they build: name, value, default,
// min, max, tooltip and save consumer. A typed value that does not parse or lies outside min..max
// is refused.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class FieldBuilder<T extends Comparable<T>> {
    public final Component name;
    public T value, defaultValue, min, max;
    public Component[] tooltip = {};
    private final Function<String, T> parser;
    private Consumer<T> saveConsumer = value -> { };

    public FieldBuilder(Component name, T value, Function<String, T> parser) {
        this.name = name;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> build() {
        return this;
    }

    /** Types text into the entry; false when it is refused. */
    public boolean type(String text) {
        T typed;
        try {
            typed = parser.apply(text);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (min != null && typed.compareTo(min) < 0 || max != null && typed.compareTo(max) > 0) return false;
        value = typed;
        return true;
    }

    public void save() {
        saveConsumer.accept(value);
    }
}
