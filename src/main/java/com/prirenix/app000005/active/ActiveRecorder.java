/*
 * Keeps a running log of timed PromotionRecord entries for the logged-in user in preferences under
 * "READ_PLAN_SPEAK" and sends a summary to "/readingprogram/listen_sent". record() appends an
 * entry and adds its duration to the stored total, then report() reads the group back and posts
 * only once that total passes the configured cache timeout. The static sending flag, set and
 * cleared by the request callbacks, makes record() drop new entries while an upload is in flight.
 * A successful upload empties the store, while a failed one keeps it for a later record() call to
 * resend.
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

public class ActiveRecorder {
    /**
     * Subtracted from the first start and last end times in report(); left at 0, the raw times are
     * sent.
     */
    public static long baseTime = 0;
    private static boolean sending = false;

    public static void record(PromotionRecord record) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        if (sending) {
            return;
        }
        // Entries missing either time are discarded, so only complete intervals reach the total.
        if (record.startTime == 0 || record.endTime == 0) {
            return;
        }
        String data = PrefsUtils.getString("READ_PLAN_SPEAK", "");
        PromotionGroup promotionRecord = JSON.parseObject(data, PromotionGroup.class);
        // When parsing yields no group, a new empty one is started.
        if (promotionRecord == null) {
            promotionRecord = new PromotionGroup();
        }
        promotionRecord.records.add(record);
        // Example: entries 1000–4000 and 5000–6000 leave timestamp at 4000.
        promotionRecord.timestamp += record.endTime - record.startTime;
        PrefsUtils.setString("READ_PLAN_SPEAK", JSON.toJSONString(promotionRecord));
        report();
    }

    public static long getTotalTime() {
        String data = PrefsUtils.getString("READ_PLAN_SPEAK", "");
        PromotionGroup promotionRecord = JSON.parseObject(data, PromotionGroup.class);
        if (promotionRecord == null) {
            return 0;
        } else {
            return promotionRecord.timestamp;
        }
    }

    // Uploads the stored records once the accumulated time exceeds the configured threshold
    private static void report() {
        String data = PrefsUtils.getString("READ_PLAN_SPEAK", "");
        PromotionGroup promotionRecord = JSON.parseObject(data, PromotionGroup.class);
        // The timeout test is strict, so a total exactly equal to the timeout is not sent.
        if (promotionRecord == null
                || promotionRecord.records.size() <= 0
                || promotionRecord.timestamp <= AppConfig.getInstance().getCacheTimeout()) {
            return;
        }
        // Example: with baseTime 20000, a first start of 50000 and a last end of 90000, s is 40000
        // and e is 70000.
        long s = promotionRecord.records.get(0).startTime - baseTime + 10000;
        long e = promotionRecord.records.get(promotionRecord.records.size() - 1).endTime - baseTime;
        long t = promotionRecord.timestamp;
        int n = countUnique(promotionRecord);
        String str = "s=" + s + "&" + "e=" + e + "&" + "n=" + n + "&" + "t=" + t;
        HashMap<String, String> params = new HashMap<>();
        params.put("sent", Base64.encodeToString(str.getBytes(), Base64.DEFAULT));
        ApiRequest request = new ApiRequest("/readingprogram/listen_sent");
        request.post(params, new HttpCallback2() {
            @Override
            public void onStart() {
                super.onStart();
                // Set here, not before post(), so record() keeps accepting entries until the
                // request actually starts.
                sending = true;
            }

            @Override
            public void onSuccess() {
                clearRecords();
            }

            @Override
            protected void onFailure(HttpResponse httpResponse) {
                // Marking the response handled keeps the records stored, so a later record() call
                // can resend them.
                httpResponse.setHandled(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared in onFinish so the flag resets after both success and failure.
                sending = false;
            }
        });
    }

    /**
     * Counts distinct name/type pairs, so entries (a,1), (a,1) and (b,1) give 2.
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
        PrefsUtils.setString("READ_PLAN_SPEAK", "");
    }
}
