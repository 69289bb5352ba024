// Stand-in for TACZ's NetworkHandler: its channel, with the crawl message registered on it.
package com.tacz.guns.network;

import com.tacz.guns.network.message.ClientMessagePlayerCrawl;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("tacz", "network"), () -> "1", "1"::equals, "1"::equals);

    static {
        CHANNEL.registerMessage(0, ClientMessagePlayerCrawl.class, ClientMessagePlayerCrawl::encode,
            ClientMessagePlayerCrawl::decode, ClientMessagePlayerCrawl::handle);
    }
}
