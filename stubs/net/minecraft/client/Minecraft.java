// Stand-in for the game client: the instance, its player and its level, set by the stand-in game.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    public static Minecraft instance;
    public LocalPlayer f_91074_;
    public Level f_91073_;

    public static Minecraft m_91087_() {
        return instance;
    }
}
