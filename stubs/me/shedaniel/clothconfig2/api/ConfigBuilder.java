// Stand-in for Cloth Config's ConfigBuilder: collects categories of entries into a config screen.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private Screen parent;
    private Component title;
    private Runnable saving = () -> { };

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable saving) {
        this.saving = saving;
        return this;
    }

    public ConfigCategory getOrCreateCategory(Component name) {
        return categories.computeIfAbsent(name.getString(), key -> new ConfigCategory());
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public Screen build() {
        return new ClothConfigScreen(parent, title, categories.values(), saving);
    }
}
