// Part of the server stand-in: the push connection's server (platform.push's socket), on loopback.
// Packets are a 4-byte big-endian length, then an im.Msg (protobuf, wire-runtime) carrying a named
// message: the client logs in with im.connect.ConnectRequest (the conn_id and token /conn_info/get
// gave it); messages are pushed as im.connect.NotifyMessageRequest, each answered by the client.
package stubserver;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okio.Buffer;
import okio.ByteString;
import platform.push.protobuf.im.ErrCode;
import platform.push.protobuf.im.Msg;
import platform.push.protobuf.im.connect.ConnectRequest;
import platform.push.protobuf.im.connect.ConnectResponse;

public class PushSocket {

    private final ServerSocket socket;
    /** conn_id -> token, as /conn_info/get issued them. */
    private final Map<String, String> issued = new HashMap<>();
    private final List<DataOutputStream> clients = new CopyOnWriteArrayList<>();
    private final List<Long> answered = new CopyOnWriteArrayList<>();
    private final AtomicLong mids = new AtomicLong();

    PushSocket() {
        try {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client), "push client").start();
                } catch (IOException ignore) {
                }
            }
        }, "push socket");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** A new conn_id with its token, for /conn_info/get. */
    synchronized String[] issue() {
        String[] pair = {UUID.randomUUID().toString(), UUID.randomUUID().toString()};
        issued.put(pair[0], pair[1]);
        return pair;
    }

    /** Clients logged in now. */
    public int clients() {
        return clients.size();
    }

    /** Ids of the pushed messages the clients answered. */
    public List<Long> answered() {
        return new ArrayList<>(answered);
    }

    /**
     * Pushes a NotifyMessage (channel_type, data) to every client logged in; the channel is a plain
     * number, so one the app does not know can be sent too. Returns the message id.
     */
    public long push(int channel, ByteString data) throws IOException {
        Buffer notify = new Buffer();
        ProtoWriter writer = new ProtoWriter(notify);
        ProtoAdapter.INT32.encodeWithTag(writer, 1, channel);
        ProtoAdapter.BYTES.encodeWithTag(writer, 2, data);
        Buffer request = new Buffer();
        ProtoAdapter.BYTES.encodeWithTag(new ProtoWriter(request), 1, notify.readByteString());
        long mid = mids.incrementAndGet();
        Msg msg = new Msg(mid, "im.connect.NotifyMessageRequest", request.readByteString(), ByteString.EMPTY);
        for (DataOutputStream out : clients) {
            send(out, msg);
        }
        return mid;
    }

    private void serve(Socket client) {
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            out = new DataOutputStream(client.getOutputStream());
            while (true) {
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                Msg msg = Msg.ADAPTER.decode(body);
                System.out.println("[stub server] push socket <- " + msg.name + " " + msg.mid);
                if ("im.connect.ConnectRequest".equals(msg.name)) {
                    ConnectRequest login = ConnectRequest.ADAPTER.decode(msg.content);
                    boolean ok;
                    synchronized (this) {
                        ok = login.token != null && login.token.equals(issued.get(login.conn_id));
                    }
                    ConnectResponse answer = new ConnectResponse.Builder().err_code(ok ? ErrCode.OK : ErrCode.FAIL).build();
                    send(out, new Msg(msg.mid, "im.connect.ConnectResponse", ByteString.of(answer.encode()), ByteString.EMPTY));
                    if (!ok) {
                        break;
                    }
                    clients.add(out);
                } else if ("im.connect.NotifyMessageResponse".equals(msg.name)) {
                    answered.add(msg.mid);
                }
            }
        } catch (IOException ignore) {
            // the client went away
        } finally {
            clients.remove(out);
            try {
                client.close();
            } catch (IOException ignore) {
            }
        }
    }

    private static void send(DataOutputStream out, Msg msg) throws IOException {
        byte[] bytes = Msg.ADAPTER.encode(msg);
        synchronized (out) {
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }
}
