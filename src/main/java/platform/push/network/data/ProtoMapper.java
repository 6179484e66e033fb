/*
 * Maps the type names carried in Msg.name to Wire adapters for the four connect messages and works
 * in both directions. getProtoName finds the name for an outgoing message, and getProtoLite
 * decodes an incoming body by name. The table is filled once in the static initializer and is only
 * read afterwards.
 */
package platform.push.network.data;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.ByteString;
import platform.push.protobuf.im.connect.ConnectRequest;
import platform.push.protobuf.im.connect.ConnectResponse;
import platform.push.protobuf.im.connect.NotifyMessageRequest;
import platform.push.protobuf.im.connect.NotifyMessageResponse;

/**
 * The names under which the messages travel in Msg.name, and their decoders.
 */
public class ProtoMapper {
    private static final Map<String, ProtoAdapter<? extends Message>> adapters = new HashMap<>();

    static {
        adapters.put("im.connect.ConnectRequest", ConnectRequest.ADAPTER);
        adapters.put("im.connect.ConnectResponse", ConnectResponse.ADAPTER);
        adapters.put("im.connect.NotifyMessageRequest", NotifyMessageRequest.ADAPTER);
        adapters.put("im.connect.NotifyMessageResponse", NotifyMessageResponse.ADAPTER);
    }

    public static String getProtoName(Message message) {
        for (Map.Entry<String, ProtoAdapter<? extends Message>> entry : adapters.entrySet()) {
            // Matches by adapter identity with a linear scan over four entries. A message type not
            // registered here throws instead of being sent without a name.
            if (entry.getValue() == message.adapter()) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("unknown message " + message.getClass().getName());
    }

    /**
     * Null for an unknown name or undecodable content.
     */
    public static Message getProtoLite(String name, ByteString content) {
        ProtoAdapter<? extends Message> adapter = adapters.get(name);
        // Null content returns null, so an envelope with no body is treated like one with an
        // unknown name.
        if (adapter == null || content == null) {
            return null;
        }
        try {
            return adapter.decode(content);
        } catch (IOException e) {
            return null;
        }
    }
}
