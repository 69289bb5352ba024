/*
 * Carries a player's UUID and a diving flag from server to client, and applies it there as a
 * forced swimming pose on that player. encode writes the UUID and then the boolean, and decode
 * reads them back in that order. handle queues work that looks the player up by UUID, returns
 * early for the player equal to mc.f_91074_, and sets or clears the forced pose.
 */
package com.dalrevik.network;

import com.mojang.logging.LogUtils;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

/**
 * Client'a bir oyuncunun dalış yapıyor olduğunu bildirir.
 * Server → Client (broadcast to tracking players)
 */
public class ClientboundDivePacket {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final UUID playerUUID;
    private final boolean isDiving;

    public ClientboundDivePacket(UUID playerUUID, boolean isDiving) {
        this.playerUUID = playerUUID;
        this.isDiving = isDiving;
    }

    // ── Encoder ──────────────────────────────────────────────────
    public static void encode(ClientboundDivePacket packet, FriendlyByteBuf buf) {
        // The write order must match decode: UUID first, then the boolean. Swapping either side
        // would misread the stream.
        buf.m_130077_(packet.playerUUID);
        buf.writeBoolean(packet.isDiving);
    }

    // ── Decoder ──────────────────────────────────────────────────
    public static ClientboundDivePacket decode(FriendlyByteBuf buf) {
        return new ClientboundDivePacket(buf.m_130259_(), buf.readBoolean());
    }

    // ── Handler ──────────────────────────────────────────────────
    public static void handle(ClientboundDivePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The lambda runs later through enqueueWork, while setPacketHandled below marks the packet
        // handled right away.
        context.enqueueWork(() -> {
            // 3rd person oyuncular için client tarafı animasyonunu güncelle
            Minecraft mc = Minecraft.m_91087_();
            // Stops before the UUID lookup below whenever f_91073_ is null.
            if (mc.f_91073_ == null) return;

            Player player = mc.f_91073_.m_46003_(packet.playerUUID);
            // A UUID the lookup cannot resolve is logged and dropped, so no pose changes.
            if (player == null) {
                LOGGER.warn("[DalreVik] Client received dive packet for unknown player: {}", packet.playerUUID);
                return;
            }

            // Yerel oyuncu burada atlanır
            if (player == mc.f_91074_) return;

            if (packet.isDiving) {
                player.setForcedPose(Pose.SWIMMING);
                player.m_6210_(); // boyutları yenile
                LOGGER.info("[DalreVik] Client: {} is now DIVING", player.m_7755_().getString());
            } else {
                // Only a SWIMMING forced pose is cleared; any other forced pose is left as it is,
                // so a false flag for a player who is not diving does nothing.
                if (player.getForcedPose() == Pose.SWIMMING) {
                    player.setForcedPose(null);
                    player.m_6210_();
                    LOGGER.info("[DalreVik] Client: {} stood up", player.m_7755_().getString());
                }
            }
        });
        context.setPacketHandled(true);
    }
}
