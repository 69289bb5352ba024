package com.dalrevik.network;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

/**
 * Ağ kanalını kaydeder.
 */
public class DalreVikNetwork {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Client and server each accept only this exact string. Any change to a packet layout needs a
     * new value, or mismatched peers would misread each other.
     */
    private static final String PROTOCOL_VERSION = "1";

    // Verilen modId ve resource location ile bir SimpleChannel oluşturulur
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("dalrevik", "main"),
        // Version check
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Tüm paketleri sıralı ID'lerle kaydeder.
     * ASLA dışından çağrıldıktan sonra paket ID'si değiştirmeyin —
     * iki taraf da aynı sıraya sahip olmak zorunda!
     */
    public static void register() {
        // Ids follow registration order: ServerboundDivePacket gets 0 and ClientboundDivePacket
        // gets 1. Inserting or reordering shifts every later id.
        int id = 0;

        CHANNEL.registerMessage(
            id++,
            ServerboundDivePacket.class,
            ServerboundDivePacket::encode,
            ServerboundDivePacket::decode,
            ServerboundDivePacket::handle
        );

        CHANNEL.registerMessage(
            id++,
            ClientboundDivePacket.class,
            ClientboundDivePacket::encode,
            ClientboundDivePacket::decode,
            ClientboundDivePacket::handle
        );

        LOGGER.info("[DalreVik] Network channel registered!");
    }
}
