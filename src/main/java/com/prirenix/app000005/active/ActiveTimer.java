/*
 * Accumulates timed PromotionRecord entries for the logged-in user in preferences under
 * "READ_PLAN" and posts a summary to "/readingprogram/sent", separate from ActiveRecorder's store
 * and endpoint. Each record() call appends one complete interval, adds its length to the group's
 * timestamp and then calls report(). report() rereads the stored group and uploads only when that
 * summed time exceeds the configured cache timeout. While a request runs, the static sending flag
 * makes record() ignore new entries, and a successful response clears the whole store.
 */
package com.prirenix.app000005.active;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.active.promotion.PromotionGroup;
import com.prirenix.app000005.active.promotion.PromotionRecord;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.PrefsUtils;

import java.util.HashMap;

import platform.http.callback.HttpCallback2;
import platform.http.response.HttpResponse;

public class ActiveTimer {
    /**
     * Subtracted from the first start and last end times in report(); left at 0, the raw times are
     * sent.
     */
    public static long baseTime = 0;
    // Device clock minus server clock, set by the reader when the server sends its time
    public static long readOffset = 0;
    private static boolean sending = false;

    public static void record(PromotionRecord record) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        if (sending) {
            return;
        }
        // A zero time marks an unfinished interval, and such records are discarded.
        if (record.startTime == 0 || record.endTime == 0) {
            return;
        }
        String data = PrefsUtils.getString("READ_PLAN", "");
        PromotionGroup promotionRecord = JSON.parseObject(data, PromotionGroup.class);
        // When parsing yields no group, a new empty one is started.
        if (promotionRecord == null) {
            promotionRecord = new PromotionGroup();
        }
        promotionRecord.records.add(record);
        // Example: entries 2000–7000 and 8000–9000 leave timestamp at 6000.
        promotionRecord.timestamp += record.endTime - record.startTime;
        PrefsUtils.setString("READ_PLAN", JSON.toJSONString(promotionRecord));
        report();
    }

    public static long getTotalTime() {
        String data = PrefsUtils.getString("READ_PLAN", "");
        PromotionGroup promotionRecord = JSON.parseObject(data, PromotionGroup.class);
        if (promotionRecord == null) {
            return 0;
        } else {
            return promotionRecord.timestamp;
        }
    }

    // Uploads the stored records once the accumulated time exceeds the configured threshold
    private static void report() {
        String data = PrefsUtils.getString("READ_PLAN", "");
        PromotionGroup promotionRecord = JSON.parseObject(data, PromotionGroup.class);
        // An empty record list or a total not greater than the timeout leaves the store untouched
        // for later calls.
        if (promotionRecord == null
                || promotionRecord.records.size() <= 0
                || promotionRecord.timestamp <= AppConfig.getInstance().getCacheTimeout()) {
            return;
        }
        // Example: with baseTime 10000, a first start of 30000 and a last end of 60000, s is 30000
        // and e is 50000.
        long s = promotionRecord.records.get(0).startTime - baseTime + 10000;
        long e = promotionRecord.records.get(promotionRecord.records.size() - 1).endTime - baseTime;
        long t = promotionRecord.timestamp;
        // n counts distinct name/type pairs, not records.
        int n = countUnique(promotionRecord);
        String str = "s=" + s + "&" + "e=" + e + "&" + "n=" + n + "&" + "t=" + t;
        HashMap<String, String> params = new HashMap<>();
        params.put("sent", Base64.encodeToString(str.getBytes(), Base64.DEFAULT));
        ApiRequest request = new ApiRequest("/readingprogram/sent");
        request.post(params, new HttpCallback2() {
            @Override
            public void onStart() {
                super.onStart();
                // record() returns early from here until onFinish, so intervals ending meanwhile
                // are not kept.
                sending = true;
            }

            @Override
            public void onSuccess() {
                clearRecords();
            }

            @Override
            protected void onFailure(HttpResponse httpResponse) {
                // Marking the response handled keeps the stored records, so a later record() call
                // can resend them.
                httpResponse.setHandled(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sending = false;
            }
        });
    }

    /**
     * Repeated name/type pairs collapse into one map key, so (a,1), (a,1) and (b,1) give 2.
     */
    private static int countUnique(PromotionGroup promotionRecord) {
        HashMap<String, String> map = new HashMap<>();
        for (PromotionRecord record : promotionRecord.records) {
            String key = record.name + "_" + record.type;
            map.put(key, "");
        }
        return map.size();
    }

    /**
     * Called when the account changes, so records kept for the previous account are not uploaded.
     */
    public static void reset() {
        clearRecords();
    }

    public static void clearRecords() {
        PrefsUtils.setString("READ_PLAN", "");
    }
}
