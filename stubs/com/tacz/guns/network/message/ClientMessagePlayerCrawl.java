// Stand-in for TACZ's crawl message: a client says whether its player crawls; the server keeps it
// for each sender.
package com.tacz.guns.network.message;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class ClientMessagePlayerCrawl {
    public static final Map<Player, Boolean> CRAWLING = new WeakHashMap<>();
    private final boolean crawling;

    public ClientMessagePlayerCrawl(boolean crawling) {
        this.crawling = crawling;
    }

    public static void encode(ClientMessagePlayerCrawl message, FriendlyByteBuf buf) {
        buf.writeBoolean(message.crawling);
    }

    public static ClientMessagePlayerCrawl decode(FriendlyByteBuf buf) {
        return new ClientMessagePlayerCrawl(buf.readBoolean());
    }

    public static void handle(ClientMessagePlayerCrawl message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> CRAWLING.put(context.get().getSender(), message.crawling));
        context.get().setPacketHandled(true);
    }
}
