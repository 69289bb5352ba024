package com.dalrevik.network;

import com.dalrevik.DalreVikServerHandler;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * Client → Server: Oyuncunun dalış durumunu bildirir.
 */
public class ServerboundDivePacket {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final boolean isDiving;

    public ServerboundDivePacket(boolean isDiving) {
        this.isDiving = isDiving;
    }

    // ── Encoder ──────────────────────────────────────────────────
    public static void encode(ServerboundDivePacket packet, FriendlyByteBuf buf) {
        // This single boolean is the whole payload, and decode must read exactly one boolean back.
        buf.writeBoolean(packet.isDiving);
    }

    // ── Decoder ──────────────────────────────────────────────────
    public static ServerboundDivePacket decode(FriendlyByteBuf buf) {
        return new ServerboundDivePacket(buf.readBoolean());
    }

    // ── Handler (runs on server game thread) ─────────────────────
    public static void handle(ServerboundDivePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Without a sending player there is no one to update or broadcast about, so the packet
            // is dropped.
            ServerPlayer player = context.getSender();
            if (player == null) {
                LOGGER.warn("[DalreVik] Server received packet but player is null!");
                return;
            }

            if (packet.isDiving) {
                DalreVikServerHandler.setPlayerDiving(player.m_20148_(), true);
                // Forced pose kullan — hitbox'ı ve renderer'ı aynı anda tetikler
                player.setForcedPose(Pose.SWIMMING);
                player.m_20124_(Pose.SWIMMING);
                player.m_6210_(); // EntityDimensions güncelle → hitbox yenilenir
                LOGGER.info("[DalreVik] Server: {} is now DIVING (prone hitbox + synced pose)",
                    player.m_7755_().getString());
            } else {
                // The diving flag is cleared even when no SWIMMING pose was forced.
                DalreVikServerHandler.setPlayerDiving(player.m_20148_(), false);
                // The pose is reset only if SWIMMING was forced, so other forced poses stay in
                // place.
                if (player.getForcedPose() == Pose.SWIMMING) {
                    player.setForcedPose(null); // Forced pose'u kaldır → gerçek pozisyona dön
                    player.m_20124_(Pose.STANDING); // İsteğe bağlı: anlık olarak ayağa kaldır görseli
                    player.m_6210_();
                    LOGGER.info("[DalreVik] Server: {} stood up", player.m_7755_().getString());
                }
            }

            // Broadcast edilirken 3. şahıs görünümü için de başkalarına bildir
            // (TRACKING_ENTITY_AND_SELF sends to all players tracking this entity and to the player itself)
            ClientboundDivePacket syncPacket = new ClientboundDivePacket(player.m_20148_(), packet.isDiving);
            // This is sent on both branches, even when the server changed nothing. The sender also
            // receives it, but its own client skips itself on receipt.
            DalreVikNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), syncPacket);
        });
        // The packet is marked handled right away, even though the work above is only queued.
        context.setPacketHandled(true);
    }
}
