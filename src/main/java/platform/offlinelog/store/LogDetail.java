/*
 * Holds one record's payload: a device map and a content object {typeKey: name, "params": params}.
 * Events and pushes use the key "event", crashes "crash". toJson nests both into one object, e.g.
 * {"phone":{...},"content":{"event":"login","params":{...}}}.
 */
package platform.offlinelog.store;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Snapshot of user behavior
 */
public class LogDetail {
    public final Map<String, String> phone;
    public final JSONObject content;

    public static LogDetail createEvent(@NonNull Map<String, String> phone, @NonNull String name, @NonNull Map<String, String> params) {
        return new LogDetail(phone, new Pair<>("event", name), params);
    }

    public static LogDetail createPush(@NonNull Map<String, String> phone, @NonNull String type, @NonNull Map<String, String> params) {
        return new LogDetail(phone, new Pair<>("event", type), params);
    }

    public static LogDetail createCrash(@NonNull Map<String, String> phone, @NonNull String crashType, @NonNull Map<String, String> crashInfo) {
        return new LogDetail(phone, new Pair<>("crash", crashType), crashInfo);
    }

    private LogDetail(@NonNull Map<String, String> phone, @NonNull Pair<String, String> type, @NonNull Map<String, String> params) {
        // Keeps the caller's map itself rather than a copy, so later changes to it show in toJson.
        this.phone = phone;
        JSONObject data = new JSONObject();
        data.put(type.first, type.second);
        data.put("params", params);
        this.content = data;
    }

    public String toJson() {
        JSONObject root = new JSONObject();
        root.put("phone", phone);
        root.put("content", content);
        return root.toJSONString();
    }
}
