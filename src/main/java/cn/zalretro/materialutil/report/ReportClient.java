/*
 * Builds a JSON body for each report and posts it asynchronously to SERVER plus a sub-path: /log
 * for logged ad material, /check and /upload for a MaterialInfo. The base address is read once,
 * from the material.server system property, when the class loads. Only checkMaterial passes the
 * caller's callback; the other two use a fallback that logs failures and closes the response.
 */
package cn.zalretro.materialutil.report;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import cn.zalretro.materialutil.model.MaterialInfo;
import cn.zalretro.materialutil.net.callback.JsonReportCallback;
import cn.zalretro.materialutil.util.LogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the reports as JSON posts to the material server (-Dmaterial.server, loopback by default).
 */
public class ReportClient implements ReportCallback {
    /**
     * With the property unset, the loopback default gets "/material" appended, and post then adds
     * "/log", "/check" or "/upload".
     */
    private static final String SERVER = System.getProperty("material.server", "http://127.0.0.1:8080") + "/material";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void reportLog(String sdkAdType, String adType, String adTarget, String content, Map<String, Object> params, String adKey) {
        JSONObject body = new JSONObject();
        put(body, "sdk_ad_type", sdkAdType);
        put(body, "ad_type", adType);
        put(body, "ad_target", adTarget);
        put(body, "content", content);
        put(body, "ad_key", adKey);
        // A null params map leaves the "params" key out of the body.
        if (params != null) {
            put(body, "params", new JSONObject(params));
        }
        post("/log", body, null);
    }

    @Override
    public void checkMaterial(String sdkAdType, MaterialInfo info, JsonReportCallback callback) {
        post("/check", material(sdkAdType, info), callback);
    }

    @Override
    public void uploadMaterial(String sdkAdType, MaterialInfo info) {
        post("/upload", material(sdkAdType, info), null);
    }

    /**
     * Body shared by check and upload. info must not be null, since its getters are called
     * directly.
     */
    private JSONObject material(String sdkAdType, MaterialInfo info) {
        JSONObject body = new JSONObject();
        put(body, "sdk_ad_type", sdkAdType);
        put(body, "material_key", info.getMaterialKey());
        put(body, "content", info.getContent());
        put(body, "extra", info.getExtra());
        return body;
    }

    /**
     * Android's org.json put removes the key when value is null, so null fields are left out. A
     * rejected value makes put throw JSONException, which is dropped here, so that field is just
     * missing.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignore) {
        }
    }

    private void post(final String path, JSONObject body, Callback callback) {
        Request request = new Request.Builder()
                .url(SERVER + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // The fallback closes every response it gets, which releases the connection, and logs
        // transport errors through LogUtil; error codes in the body go unread.
        client.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.debug(path + " failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
