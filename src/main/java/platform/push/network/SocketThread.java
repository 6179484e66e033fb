/*
 * Runs one push connection on the thread that calls run(). It connects with a 10-second timeout,
 * tells MsgServerHandler whether that worked, then reads length-prefixed frames and hands each
 * body, without its 4-byte prefix, to messageReceived. Other threads send through sendRequest and
 * stop the connection through close(). The volatile closed flag lets a close() from elsewhere
 * suppress the failure and disconnect callbacks, so a deliberate shutdown is not reported as a
 * lost connection.
 */
package platform.push.network;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

import platform.push.entity.LongLinkConnectObject;
import platform.push.network.data.Header;
import platform.push.protobuf.im.Msg;

/**
 * One connection to the push server: connects, then reads packets (a Header, then the Msg) until
 * the connection ends or close() is called.
 */
public class SocketThread implements Runnable {
    private static final int CONNECT_TIMEOUT = 10000;

    private final LongLinkConnectObject address;
    private final MsgServerHandler handler;
    private volatile Socket socket;
    private volatile boolean closed;

    public SocketThread(LongLinkConnectObject address, MsgServerHandler handler) {
        this.address = address;
        this.handler = handler;
    }

    @Override
    public void run() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(address.ip, address.port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            closeQuietly(s);
            if (!closed) {
                handler.connectFailed();
            }
            return;
        }
        socket = s;
        // close() may have run during connect, before socket was set. Because socket is published
        // before this check, either close() sees the socket or this check sees closed.
        if (closed) {
            closeQuietly(s);
            return;
        }
        handler.channelConnected();
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (!closed) {
                // Each frame is a big-endian int length followed by that many bytes, the same
                // layout Header.encode writes on the sending side.
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                handler.messageReceived(ByteBuffer.wrap(body));
            }
        } catch (IOException e) {
            if (!closed) {
                handler.channelDisconnected();
            }
        } finally {
            closeQuietly(s);
        }
    }

    /**
     * False if the connection is not open.
     */
    public boolean sendRequest(Msg msg, Header header) throws IOException {
        Socket s = socket;
        if (closed || s == null) {
            return false;
        }
        // The lock keeps one request's header and body together when several threads send at once.
        synchronized (this) {
            OutputStream out = s.getOutputStream();
            out.write(header.encode());
            out.write(Msg.ADAPTER.encode(msg));
            out.flush();
        }
        return true;
    }

    public void close() {
        closed = true;
        Socket s = socket;
        if (s != null) {
            closeQuietly(s);
        }
    }

    public boolean isClose() {
        return closed || socket == null || socket.isClosed();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignore) {
        }
    }
}
