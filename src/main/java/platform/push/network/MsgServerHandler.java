/*
 * Forwards each connection callback to one IMSocketManager singleton method, so those methods run
 * on whichever thread runs SocketThread.run.
 */
package platform.push.network;

import java.nio.ByteBuffer;

/**
 * Hands what happens on the push connection to IMSocketManager.
 */
public class MsgServerHandler {

    public void channelConnected() {
        IMSocketManager.instance().onMsgServerConnected();
    }

    public void messageReceived(ByteBuffer packet) {
        IMSocketManager.instance().packetDispatch(packet);
    }

    public void channelDisconnected() {
        IMSocketManager.instance().onMsgServerDisconn();
    }

    public void connectFailed() {
        IMSocketManager.instance().onConnectMsgServerFail();
    }
}
