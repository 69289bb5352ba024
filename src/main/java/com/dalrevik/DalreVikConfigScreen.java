/*
 * Builds a Cloth Config screen that shows the five dive settings as editable fields, each
 * prefilled from the current value in DalreVikConfig. Each field carries the same default, bounds
 * and tooltip wording as the config spec. Its save consumer writes the edited value back into the
 * matching config value, and the saving runnable persists the spec to the client file.
 */
package com.dalrevik;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Creates a config GUI screen using Cloth Config.
 */
public class DalreVikConfigScreen {

    /**
     * The parent is the screen to return to when this one closes. A new screen is built on each
     * call, so the fields show the values stored at the moment it opens.
     */
    public static Screen createConfigScreen(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(Component.m_237113_("Dolphin Dive Config"));

        // This runnable only writes the spec to disk. The values it writes are the ones placed
        // there by each field's save consumer.
        builder.setSavingRunnable(() -> {
            // Save config to disk
            DalreVikConfig.SPEC.save();
        });

        // Every default, min and max below repeats the defineInRange values in DalreVikConfig.
        // Keep them equal, or the screen and the file will disagree.
        ConfigCategory general = builder.getOrCreateCategory(Component.m_237113_("Dive Settings"));
        // One entry builder serves every field below. Each start call takes a label and the
        // current stored value, and build() turns the chain into an entry in the single Dive
        // Settings category.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // Dive Forward Speed
        general.addEntry(entryBuilder.startDoubleField(
                Component.m_237113_("Dive Forward Speed"),
                DalreVikConfig.DIVE_FORWARD_SPEED.get())
            .setDefaultValue(0.9)
            .setMin(0.1)
            .setMax(3.0)
            .setTooltip(Component.m_237113_("How fast you launch forward when diving"),
                       Component.m_237113_("Higher = faster dive, Lower = slower dive"))
            .setSaveConsumer(newValue -> DalreVikConfig.DIVE_FORWARD_SPEED.set(newValue))
            .build());

        // Slide Friction
        general.addEntry(entryBuilder.startDoubleField(
                Component.m_237113_("Slide Friction"),
                DalreVikConfig.SLIDE_FRICTION.get())
            .setDefaultValue(0.88)
            .setMin(0.5)
            .setMax(0.99)
            .setTooltip(Component.m_237113_("How quickly you slow down while sliding"),
                       Component.m_237113_("Higher = slide longer, Lower = stop faster"))
            .setSaveConsumer(newValue -> DalreVikConfig.SLIDE_FRICTION.set(newValue))
            .build());

        // Dive Cooldown
        general.addEntry(entryBuilder.startIntField(
                Component.m_237113_("Dive Cooldown (ticks)"),
                DalreVikConfig.DIVE_COOLDOWN.get())
            .setDefaultValue(20)
            .setMin(0)
            .setMax(100)
            .setTooltip(Component.m_237113_("Cooldown between dives in ticks"),
                       Component.m_237113_("20 ticks = 1 second"))
            .setSaveConsumer(newValue -> DalreVikConfig.DIVE_COOLDOWN.set(newValue))
            .build());

        // Min Slide Duration
        general.addEntry(entryBuilder.startIntField(
                Component.m_237113_("Min Slide Duration (ticks)"),
                DalreVikConfig.MIN_SLIDE_DURATION.get())
            .setDefaultValue(15)
            .setMin(5)
            .setMax(60)
            .setTooltip(Component.m_237113_("Minimum slide duration before stopping"),
                       Component.m_237113_("Prevents dive from ending too early"))
            .setSaveConsumer(newValue -> DalreVikConfig.MIN_SLIDE_DURATION.set(newValue))
            .build());

        // Auto Stand on Jump
        general.addEntry(entryBuilder.startBooleanToggle(
                Component.m_237113_("Auto Stand on Jump"),
                DalreVikConfig.AUTO_STAND_ON_JUMP.get())
            .setDefaultValue(true)
            .setTooltip(Component.m_237113_("Automatically stand up when pressing jump/space"))
            .setSaveConsumer(newValue -> DalreVikConfig.AUTO_STAND_ON_JUMP.set(newValue))
            .build());

        // Returns the assembled screen, which goes back to the parent set above when it closes.
        return builder.build();
    }
}
