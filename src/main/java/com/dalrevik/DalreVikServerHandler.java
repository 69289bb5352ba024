package com.dalrevik;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * Server-side handler that forces the swimming pose on the server for players who are diving.
 * This prevents the server from overriding the client's pose changes.
 */
public class DalreVikServerHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    // Track which players are currently diving on the server
    private static final Map<UUID, Boolean> DIVING_PLAYERS =
        new ConcurrentHashMap<>();

    /**
     * Repeating the same call leaves the same state, so duplicate packets are harmless.
     */
    public static void setPlayerDiving(UUID playerUUID, boolean isDiving) {
        if (isDiving) {
            DIVING_PLAYERS.put(playerUUID, true);
        } else {
            DIVING_PLAYERS.remove(playerUUID);
        }
    }

    public static boolean isPlayerDiving(UUID playerUUID) {
        return DIVING_PLAYERS.containsKey(playerUUID);
    }

    /**
     * Force swimming pose on player during their tick if they're diving.
     * This overrides any pose changes from collision or other game logic.
     */
    @SubscribeEvent
    public void onServerPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only END, so the pose is applied after the player's own tick logic has run.
        if (event.phase != TickEvent.Phase.END) return;

        if (event.player instanceof ServerPlayer serverPlayer) {
            if (DIVING_PLAYERS.containsKey(serverPlayer.m_20148_())) {
                // Force swimming pose (override any other changes)
                serverPlayer.setForcedPose(Pose.SWIMMING);
                serverPlayer.m_20124_(Pose.SWIMMING);

                // Refresh dimensions periodically to prevent hitbox snap
                if (serverPlayer.f_19797_ % 5 == 0) { // every 5 ticks
                    serverPlayer.m_6210_();
                }
            }
        }
    }

    /**
     * Clean up diving state when player disconnects
     */
    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The UUID is the same after a reconnect, so without this a returning player would be
        // forced back into the pose.
        DIVING_PLAYERS.remove(event.getEntity().m_20148_());
        LOGGER.debug("[DalreVik] Cleaned up dive state for disconnected player: {}",
            event.getEntity().m_7755_().getString());
    }
}
