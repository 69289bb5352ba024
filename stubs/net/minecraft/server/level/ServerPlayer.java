// Stand-in for the game's ServerPlayer: a player on the server.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(String name, Level level) {
        super(name, level);
    }
}
