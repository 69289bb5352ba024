package com.dalrevik;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/**
 * DOLPHIN_DIVE_KEY stays null until register() runs during key-mapping registration, so callers
 * must check for null.
 */
public class KeyBindings {
    // Keyboard key binding for the dive (C key by default)
    public static KeyMapping DOLPHIN_DIVE_KEY;

    /**
     * Both strings are translation keys, one for the binding and one for its category in the
     * controls menu.
     */
    public static void register() {
        // Create with proper type initialization
        DOLPHIN_DIVE_KEY = new KeyMapping(
            "key.dalrevik.dive",                  // Translation key
            KeyConflictContext.IN_GAME,              // Only active in game
            InputConstants.Type.KEYSYM,              // Keyboard key type
            GLFW.GLFW_KEY_C,                         // C (proper keysym constant)
            "key.categories.dalrevik"             // Category
        );
    }
}
