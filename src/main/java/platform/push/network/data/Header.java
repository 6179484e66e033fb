package platform.push.network.data;

import java.nio.ByteBuffer;

/**
 * Packet header: the length of the Msg that follows, on the wire a 4-byte big-endian int.
 */
public class Header {
    public static final int SIZE = 4;

    public int length;

    public byte[] encode() {
        return ByteBuffer.allocate(SIZE).putInt(length).array();
    }

    /**
     * SocketThread has already read the length prefix of a received packet, so the buffer holds
     * just the Msg and its size is the length.
     */
    public void decode(DataBuffer buffer) {
        length = buffer.readableBytes();
    }
}
