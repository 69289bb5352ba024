// Stand-in for Cloth Config's screen: lists its entries; saving runs each entry's save consumer,
// then the saving runnable.
package me.shedaniel.clothconfig2.gui;

import java.util.Collection;
import java.util.List;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    public final Screen parent;
    public final Component title;
    public final List<FieldBuilder<?>> entries;
    private final Runnable saving;

    public ClothConfigScreen(Screen parent, Component title, Collection<ConfigCategory> categories, Runnable saving) {
        this.parent = parent;
        this.title = title;
        this.entries = categories.stream().flatMap(category -> category.entries.stream()).toList();
        this.saving = saving;
    }

    public void save() {
        entries.forEach(FieldBuilder::save);
        saving.run();
    }
}
