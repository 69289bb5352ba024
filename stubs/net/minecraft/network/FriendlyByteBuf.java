// Stand-in for the game's FriendlyByteBuf: a netty buffer that also writes UUIDs.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.util.UUID;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    /**
     * Owns its storage, while the game's class wraps a buffer that it is given.
     */
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 64, Integer.MAX_VALUE);
    }

    public FriendlyByteBuf m_130077_(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }
}
