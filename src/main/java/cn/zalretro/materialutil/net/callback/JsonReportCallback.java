/*
 * Turns an OkHttp answer from the report server into one of two abstract callbacks. Each callback
 * is posted to the given Handler, so subclasses run on that handler's thread and not on OkHttp's
 * worker thread. A transport error, a status outside 200–299, a body that is not JSON, or a JSON
 * "code" other than 0 all end in onFailure. Only code 0 reaches onSuccess, with the whole parsed
 * object.
 */
package cn.zalretro.materialutil.net.callback;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads a report answer {"code":0,"msg":"","data":...} and calls onSuccess (with the whole answer)
 * or onFailure (with its code and message, -1 without an answer) on the handler's thread.
 */
public abstract class JsonReportCallback implements Callback {
    private final Handler handler;

    public JsonReportCallback(Handler handler) {
        this.handler = handler;
    }

    protected abstract void onFailure(int code, String msg);

    protected abstract void onSuccess(JSONObject data);

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors, such as a refused connection, map to code -1 with the exception's
        // message.
        postFailure(-1, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // Reports the HTTP status and reason phrase. The response is closed here because its
            // body is never read.
            postFailure(response.code(), response.message());
            response.close();
            return;
        }
        try {
            final JSONObject json = new JSONObject(response.body().string());
            // A missing or non-numeric "code" counts as -1, so such an answer fails.
            int code = json.optInt("code", -1);
            if (code != 0) {
                postFailure(code, json.optString("msg"));
                return;
            }
            // json is final so the posted Runnable can still use it after this method has
            // returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(json);
                }
            });
        } catch (JSONException e) {
            postFailure(-1, e.getMessage());
        }
    }

    private void postFailure(final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, msg);
            }
        });
    }
}
