/*
 * Manages the push long connection. reqMsgServerAddrs fetches a server address over HTTP with
 * signed common parameters; the result is posted as a LongLinkConnectEvent and handled on the main
 * thread by connectMsgServer, which starts a SocketThread on its own single-thread executor.
 * onMsgServerConnected then sends a signed ConnectRequest and posts LOGIN_OK on success. Outgoing
 * protobuf messages are wrapped in a Msg envelope keyed by a message id, sent on a worker executor
 * and matched to their Packetlistener by that id when packetDispatch decodes the reply. Each state
 * change is stored in socketStatus and, through triggerEvent, posted as a sticky EventBus event.
 */
package platform.push.network;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.wire.Message;

import okio.ByteString;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import platform.push.entity.LongLinkConnectObject;
import platform.push.entity.LongLinkObject;
import platform.push.event.LoginEvent;
import platform.push.event.SocketEvent;
import platform.push.network.callback.ListenerQueue;
import platform.push.network.callback.Packetlistener;
import platform.push.network.data.DataBuffer;
import platform.push.network.data.DefaultHeader;
import platform.push.network.data.Header;
import platform.push.network.data.ProtoMapper;
import platform.push.protobuf.im.ErrCode;
import platform.push.protobuf.im.Msg;
import platform.push.protobuf.im.connect.ConnectRequest;
import platform.push.protobuf.im.connect.ConnectResponse;
import platform.push.protobuf.im.connect.NotifyMessageRequest;
import platform.push.protobuf.im.connect.NotifyMessageResponse;
import platform.push.service.IMService;
import platform.push.util.DigestUtil;
import platform.push.util.Logger;
import platform.push.util.SequenceNumberMaker;

/**
 * socket连接相关操作
 */
public class IMSocketManager extends IMManager {

    /**
     * Built when the class loads; instance() always returns this object.
     */
    private static IMSocketManager inst = new IMSocketManager();

    private Logger logger = Logger.getLogger(IMSocketManager.class);
    private ListenerQueue listenerQueue = ListenerQueue.instance();
    /**
     * Created on the first reqMsgServerAddrs with 10-second connect and read timeouts, then reused
     * for later address requests.
     */
    OkHttpClient                  client;
    private SocketThread msgServerThread;    // 专门处理msg业务的连接
    private LongLinkConnectObject currentMsgAddress = null; // 当前正在使用的msg地址
    private SocketEvent socketStatus    = SocketEvent.NONE; // socket的状态
    /**
     * Runs the SocketThread; connectMsgServer shuts it down and replaces it on each connect, while
     * outgoing sends run on workerExecutor instead.
     */
    private ExecutorService bossExecutor   = Executors.newSingleThreadExecutor();
    // 网络请求的executor
    private ExecutorService workerExecutor = Executors.newSingleThreadExecutor();

    public IMSocketManager() {
        // Registration lets EventBus deliver LongLinkConnectEvent posts to onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        logger.d("login#creating IMSocketManager");
    }

    public static IMSocketManager instance() {
        return inst;
    }

    @Override
    public void doOnStart() {
        socketStatus = SocketEvent.NONE;
    }

    @Override
    public void reset() {
        // Tears the socket down and forgets the address, so the next connection needs a fresh
        // reqMsgServerAddrs.
        disconnectMsgServer();
        socketStatus = SocketEvent.NONE;
        currentMsgAddress = null;
    }

    /**
     * 这个方法是非常重要,会把事件派发到具体关心该事件的对象
     * 事件派发处理以及调用处理器
     */
    public void triggerEvent(SocketEvent event) {
        // Status is stored before posting, so a subscriber that reads getSocketStatus sees the new
        // value; postSticky keeps the last event for subscribers that register later.
        setSocketStatus(event);
        EventBus.getDefault().postSticky(event);
    }

    /*-----------------api请求------begin-------*/
    public void sendRequest(final Message requset) {
        sendRequest(requset, null);
    }

    /**
     * 向服务端发送请求
     */
    public void sendRequest(Message requset, Packetlistener listener) {
        // -1 makes the three-argument overload draw a fresh id from SequenceNumberMaker.
        sendRequest(-1, requset, listener);
    }

    /**
     * The listener is queued under the message id before the send is handed to the worker thread,
     * so a reply arriving at once still finds it. A non-negative messageId is reused as the id, as
     * packetDispatch does when acknowledging a notify with mid 42, which goes out with mid 42; a
     * negative one gets a new id.
     */
    public void sendRequest(long messageId, final Message requset, final Packetlistener listener) {
        // Stays 0 if building the envelope throws, so the catch block then pops key 0.
        long seqNo = 0;
        try {
            final Header header = new DefaultHeader();
            final Msg outProtoMsg = new Msg.Builder()
                    .mid(messageId < 0 ? SequenceNumberMaker.getInstance().make() : messageId)
                    .name(ProtoMapper.getProtoName(requset))
                    .content(ByteString.of(requset.encode()))
                    .build();
            // The header length is the encoded size of the whole envelope, not just of the inner
            // message.
            header.length = Msg.ADAPTER.encodedSize(outProtoMsg);
            seqNo = outProtoMsg.mid;

            // 把callback push 到请求队列里面
            listenerQueue.push(seqNo, listener);

            // 使用executor异步去处理
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean sendRes;
                    try {
                        // Reads msgServerThread on the worker thread; if a disconnect has already
                        // cleared it, the resulting exception is caught below and handled as a
                        // lost connection.
                        sendRes = msgServerThread.sendRequest(outProtoMsg, header);

                        // 发送失败
                        if (!sendRes) {
                            // A false return is treated like an exception: the connection is torn
                            // down and CONNECT_MSG_SERVER_FAILED is posted.
                            onMsgServerLost();
                        }
                    } catch (Exception e) {
                        logger.e("#sendRequest#channel is close in worker thread.");
                        e.printStackTrace();
                        onMsgServerLost();
                    }
                }
            });

        } catch (Exception e1) {
            // Failure before the send was queued: the caller's listener is told at once, its queue
            // entry is removed and the connection is dropped.
            if (listener != null) {
                listener.onFaild();
            }
            listenerQueue.pop(seqNo);
            logger.e("#sendRequest#channel is close!");
            onMsgServerLost();
        }
    }

    /**
     * 服务端返回数据处理
     */
    public void packetDispatch(ByteBuffer channelBuffer) {// 在这里解析
        DataBuffer buffer = new DataBuffer(channelBuffer);
        Header header = new Header();
        // The header is read through a DataBuffer over the same ByteBuffer, and the envelope is
        // then decoded from that buffer's whole backing array.
        header.decode(buffer);

        Msg outMsg = null;
        try {
            outMsg = Msg.ADAPTER.decode(channelBuffer.array());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A packet whose envelope cannot be decoded is logged and dropped without notifying any
        // listener.
        if(outMsg == null) {
            logger.e("packet#outMsg parse null, data lenth:%d", buffer.readableBytes());
            return;
        }

        final long mid = outMsg.mid;
        String protoName = outMsg.name;
        ByteString data = outMsg.content;

        logger.d("dispatch packet, id:%d, name:%s", mid, protoName);

        // The envelope's name selects the protobuf type for its content; an unknown name yields
        // null and the packet is dropped.
        Message inMsg = ProtoMapper.getProtoLite(protoName, data);
        if (inMsg == null) {
            logger.e("packet#inMsg null");
            return;
        }

        // Server notifications are acknowledged with an OK response carrying the same mid, then
        // still dispatched below like any other packet.
        if (inMsg instanceof NotifyMessageRequest) {
            NotifyMessageResponse connectResponse = new NotifyMessageResponse.Builder()
                    .err_code(ErrCode.OK)
                    .build();
            sendRequest(mid, connectResponse, null);
        }

        // Replies to our requests reach the listener queued under their mid; packets with no
        // listener under that mid go to PacketDispatcher.
        Packetlistener listener = listenerQueue.pop(mid);
        if (listener != null) {
            logger.d("packet#get package listener:%d", mid);
            listener.onSuccess(inMsg);
        } else {
            PacketDispatcher.packetDispatch(mid, inMsg);
        }
    }
    /******************************** 请求msg服务器地址 start ****************************************/

    /**
     * 请求msg服务器地址
     */
    public void reqMsgServerAddrs() {
        logger.d("socket#reqMsgServerAddrs.");
        // Status is set before the checks, so with empty common info the method returns leaving
        // REQING_MSG_SERVER_ADDRS set and posts no event.
        setSocketStatus(SocketEvent.REQING_MSG_SERVER_ADDRS);

        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }

        if (IMService.commonInfo == null || IMService.commonInfo.size() == 0) {
            return;
        }

        Map<String, String> comminfo = IMService.commonInfo;

        // The sign is computed over all common info entries and sent as the sign query parameter,
        // followed by each of those entries as its own parameter.
        String sign = DigestUtil.calculateSign(comminfo);
        HttpUrl.Builder hb = new HttpUrl.Builder()
                .scheme("http")
                .host(IMService.host)
                .port(IMService.port)
                .encodedPath(IMService.path)
                .addQueryParameter("sign", sign);

        for (Map.Entry<String, String> set : comminfo.entrySet()) {
            hb.addQueryParameter(set.getKey(), set.getValue());
        }
        HttpUrl httpUrl = hb.build();
        logger.i(httpUrl.toString());
        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        // Callbacks run on an OkHttp thread. Only a successful response whose non-empty body
        // parses to a LongLinkObject with non-null data leads to a connect; every other outcome
        // posts REQ_MSG_SERVER_ADDRS_FAILED.
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // Left empty when reading the body fails, which sends the flow down
                            // the failure path.
                            String content = "";
                            try {
                                content = response.body().string();
                                logger.i(content);
                            } catch (IOException e) {
                                logger.e(e.getLocalizedMessage());
                            }

                            if (!TextUtils.isEmpty(content)) {
                                LongLinkObject object = null;
                                try {
                                    object = JSONObject.parseObject(content, LongLinkObject.class);
                                } catch (JSONException e) {
                                    logger.e("json parse failed.");
                                }

                                if (object != null && object.data != null) {
                                    // Posted non-sticky and handled by onEventMainThread, which
                                    // moves the connect onto the main thread; string() has already
                                    // read and closed the body here.
                                    EventBus.getDefault().post(new LongLinkConnectEvent(object.data));
                                    return;
                                }
                            }
                        }

                        response.body().close();
                        triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
                    }
                });
    }

    /**
     * Carries the fetched address from the HTTP callback thread to onEventMainThread.
     */
    class LongLinkConnectEvent {
        public LongLinkConnectEvent(LongLinkConnectObject o) {
            object = o;
        }
        public LongLinkConnectObject object;
    }

    // 请求完Msg服务器地址后开始链接服务器
    private void connectMsgServer(LongLinkConnectObject currentMsgAddress) {
        setSocketStatus(SocketEvent.CONNECTING_MSG_SERVER);
        // Stored for sendMsgServerLoginConnect, which reads conn_id and token from it once the
        // socket is up.
        this.currentMsgAddress = currentMsgAddress;
        String priorIP = currentMsgAddress.ip;
        int port = currentMsgAddress.port;
        logger.i("login#connectMsgServer -> (%s:%d)", priorIP, port);

        // Any previous socket is closed and its executor shut down first, so each connection runs
        // on a fresh single-thread executor.
        if (msgServerThread != null) {
            msgServerThread.close();
            msgServerThread = null;
        }

        if (bossExecutor != null) {
            bossExecutor.shutdown();
            bossExecutor = null;
        }

        msgServerThread = new SocketThread(currentMsgAddress, new MsgServerHandler());
        bossExecutor = Executors.newSingleThreadExecutor();
        bossExecutor.execute(msgServerThread);
    }

    /**
     * 收到msg服务器地址后开始连接
     */
    public void onEventMainThread(LongLinkConnectEvent event) {
        // EventBus calls this on the main thread for each LongLinkConnectEvent posted.
        connectMsgServer(event.object);
    }

    /**
     * 清除当前的msg连接状态，然后重新请求msg服务器地址
     */
    public void reconnectMsg() {
        // Holds the class lock so two reconnects do not interleave their disconnect and address
        // request; the connect itself happens later and asynchronously.
        synchronized (IMSocketManager.class) {
            disconnectMsgServer();
            reqMsgServerAddrs();
        }
    }

    public void disconnectMsgServer() {
        // listenerQueue.onDestory runs on every call, even when no socket thread exists.
        listenerQueue.onDestory();
        logger.i("login#disconnectMsgServer");
        if (msgServerThread != null) {
            msgServerThread.close();
            msgServerThread = null;
            logger.i("login#do real disconnectMsgServer ok");
        }
    }

    /**
     * 是否连接状态判断
     */
    public boolean isSocketConnect() {
        return (msgServerThread != null) && (!msgServerThread.isClose());
    }
    /******************************** 请求msg服务器地址 end ****************************************/

    /********************************
     * socket事件回调开始
     *****************************************************/
    /**
     * Socket连接成功以后，首先发起登录包的验证
     */
    public void onMsgServerConnected() {
        logger.i("login#onMsgServerConnected");
        // The queue is started before the login request is queued so its listener is tracked; the
        // success event is posted before login completes.
        listenerQueue.onStart();
        triggerEvent(SocketEvent.CONNECT_MSG_SERVER_SUCCESS);

        sendMsgServerLoginConnect();
    }

    // 向msg服务器发送连接验证请求
    private void sendMsgServerLoginConnect() {
        logger.d("sendConnect, connid:%s", currentMsgAddress.conn_id);

        // The sign covers only conn_id and token, the same values sent in the request.
        Map<String, String> signParam = new HashMap<String, String>();
        signParam.put("conn_id", currentMsgAddress.conn_id);
        signParam.put("token", currentMsgAddress.token);
        String sign = DigestUtil.calculateSign(signParam);

        ConnectRequest connectRequest = new ConnectRequest.Builder()
                .conn_id(currentMsgAddress.conn_id)
                .token(currentMsgAddress.token)
                .sign(sign)
                .build();

        // A non-OK error code, a failure and a timeout all post REQ_MSG_SERVER_ADDRS_FAILED, the
        // same event as a failed address fetch; only an OK code posts LoginEvent.LOGIN_OK, which
        // is not sticky.
        sendRequest(connectRequest, new Packetlistener(5000) {
            @Override
            public void onSuccess(Object response) {
                // Assumes the reply to a ConnectRequest decodes to a ConnectResponse.
                ConnectResponse connid = (ConnectResponse) response;
                logger.d("sendMsgServerLoginConnect#received response:%d", connid.err_code.getValue());
                if (connid.err_code != ErrCode.OK) {
                    triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
                    return;
                }
                EventBus.getDefault().post(LoginEvent.LOGIN_OK);
            }
            @Override
            public void onFaild() {
                logger.d("sendMsgServerLoginConnect#received faild");
                triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
            }
            @Override
            public void onTimeout() {
                logger.d("sendMsgServerLoginConnect#received timeout");
                triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
            }
        });
    }

    public void onMsgServerDisconn() {
        logger.w("login#onMsgServerDisconn");
        // Like onMsgServerLost it tears the connection down; the two differ only in the event they
        // post.
        disconnectMsgServer();
        triggerEvent(SocketEvent.MSG_SERVER_DISCONNECTED);
    }

    public void onMsgServerLost() {
        logger.w("login#onMsgServerLost");
        disconnectMsgServer();
        triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);
    }

    // 连接错误
    public void onConnectMsgServerFail() {
        // Posts the failure event without tearing anything down, unlike onMsgServerLost.
        triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);
    }

    /********************************
     * socket事件回调结束
     *****************************************************/

    public SocketEvent getSocketStatus() {
        return socketStatus;
    }

    public void setSocketStatus(SocketEvent socketStatus) {
        // Changes the status without posting an event; triggerEvent does both.
        this.socketStatus = socketStatus;
    }

}
