// Stand-in for the game's LocalPlayer: this client's player and its movement input.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final Input f_108618_ = new Input();

    public LocalPlayer(String name, Level level) {
        super(name, level);
    }

    public static class Input {
        public boolean f_108572_;
    }
}
