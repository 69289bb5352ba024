// Stand-in for Cloth Config's ConfigEntryBuilder: starts number fields and toggles.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public FieldBuilder<Double> startDoubleField(Component name, double value) {
        return new FieldBuilder<>(name, value, Double::valueOf);
    }

    public FieldBuilder<Integer> startIntField(Component name, int value) {
        return new FieldBuilder<>(name, value, Integer::valueOf);
    }

    /**
     * Cloth Config's toggle flips on a click; here the value is typed, and only the exact text
     * true or false is accepted.
     */
    public FieldBuilder<Boolean> startBooleanToggle(Component name, boolean value) {
        return new FieldBuilder<>(name, value, text -> {
            if (!text.matches("true|false")) throw new IllegalArgumentException(text);
            return Boolean.valueOf(text);
        });
    }
}
