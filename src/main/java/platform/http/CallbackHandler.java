/*
 * Delivers HTTP results on the thread whose Looper this Handler was created on. sendResult wraps a
 * callback and its response into a message, and handleMessage unwraps it and calls onResult there.
 */
package platform.http;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import platform.http.callback.HttpCallback;
import platform.http.response.HttpResponse;

public class CallbackHandler extends Handler {

    public static final int WHAT_CALLBACK = 0x01;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CALLBACK:
                CallbackObject callbackObject = (CallbackObject) msg.obj;
                if (callbackObject == null) {
                    // A message without a payload throws on the handler's thread instead of being
                    // dropped.
                    throw new RuntimeException("CallbackObject must not be null");
                }
                callbackObject.handler.onResult(callbackObject.result);
                break;
            default:
                break;
        }
    }

    public void sendResult(@NonNull HttpCallback handler, @NonNull HttpResponse result) {
        CallbackObject callbackObject = new CallbackObject(handler, result);
        // obtainMessage targets this handler, so sendToTarget queues the message on its Looper.
        Message message = obtainMessage(WHAT_CALLBACK, callbackObject);
        message.sendToTarget();
    }

    private static class CallbackObject {
        @NonNull
        public final HttpCallback handler;
        @NonNull
        public final HttpResponse result;

        public CallbackObject(@NonNull HttpCallback handler, @NonNull HttpResponse result) {
            this.handler = handler;
            this.result = result;
        }
    }

}
