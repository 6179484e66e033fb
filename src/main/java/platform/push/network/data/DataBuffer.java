package platform.push.network.data;

import java.nio.ByteBuffer;

/**
 * The bytes of one received packet.
 */
public class DataBuffer {
    private final ByteBuffer buffer;

    public DataBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public int readableBytes() {
        return buffer.remaining();
    }
}
