// Stand-in for the game's Level: its players by UUID and its solid block positions.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final Map<UUID, Player> players = new LinkedHashMap<>();
    public final Set<BlockPos> solid = new HashSet<>();

    public void add(Player player) {
        players.put(player.m_20148_(), player);
    }

    public BlockState m_8055_(BlockPos pos) {
        return solid.contains(pos) ? BlockState.SOLID : BlockState.AIR;
    }

    public Player m_46003_(UUID uuid) {
        return players.get(uuid);
    }
}
