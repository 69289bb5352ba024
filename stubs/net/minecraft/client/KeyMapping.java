// Stand-in for the game's KeyMapping: a named key in a category that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    public final String name, category;
    public final int key;
    private int clicks;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public void click() {
        clicks++;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
