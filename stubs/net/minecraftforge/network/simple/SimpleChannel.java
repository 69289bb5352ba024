// Stand-in for Forge's SimpleChannel: each message is encoded to bytes with its id and decoded and
// handled on the other side. To the server it comes from the sending client's ServerPlayer; to the
// client only while the client's level holds the tracked entity.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** The ServerPlayer of the client that sends now; the stand-in game sets it. */
    public static ServerPlayer sender;
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(id, new Message<>(id, type, encoder, decoder, handler));
    }

    public void sendToServer(Object message) {
        deliver(message, sender);
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.f_91073_ != null && client.f_91073_.m_46003_(target.entity().m_20148_()) != null) {
            deliver(message, null);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object message, ServerPlayer from) {
        Message<Object> out = (Message<Object>) messages.values().stream()
            .filter(m -> m.type == message.getClass()).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(out.id);
        out.encoder.accept(message, buf);
        Message<Object> in = (Message<Object>) messages.get((int) buf.readByte());
        NetworkEvent.Context context = new NetworkEvent.Context(from);
        in.handler.accept(in.decoder.apply(buf), () -> context);
    }
}
