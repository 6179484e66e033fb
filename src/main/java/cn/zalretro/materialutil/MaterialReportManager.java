/*
 * Collects ad material for splash, banner and native ads, caches it by ad key and passes it to a
 * report client in two stages. reportSuyiAdLog asks a tracker, built from the ad and an optional
 * view, for a MaterialInfo, then caches it and sends a log entry. reportSuyiAdMaterial later looks
 * up that cached entry, has the client check it, and uploads the material only when the check
 * reply's "data" field is "0". So reportSuyiAdMaterial does nothing for an ad until a tracker
 * result has been cached under its key. The adapter initializer methods answer with fixed values,
 * and init does nothing.
 */
package cn.zalretro.materialutil;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniter;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniterExtParams;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.materialutil.tracker.ReportTracker;
import cn.zalretro.materialutil.tracker.ReportTrackerFactory;
import cn.zalretro.materialutil.report.ReportCallback;
import cn.zalretro.materialutil.report.ReportClient;
import cn.zalretro.materialutil.model.MaterialInfo;
import cn.zalretro.materialutil.net.callback.JsonReportCallback;
import cn.zalretro.materialutil.util.LogUtil;
import cn.zalretro.materialutil.util.MaterialCache;
import cn.zalretro.materialutil.util.NetworkUtil;
import cn.zalretro.materialutil.listener.OnSuyiAdLogReportListener;
import cn.zalretro.materialutil.listener.ReportResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Normally reached through getInstance; the cache and the reported-key list belong to each
 * instance, so an instance made with the public constructor shares neither with the singleton.
 */
public class MaterialReportManager implements ADSuyiAdapterIniter {

    /**
     * Volatile so the unsynchronized first check in getInstance never sees a reference to a partly
     * constructed instance.
     */
    private static volatile MaterialReportManager INSTANCE;
    private ReportCallback reporter;

    public MaterialReportManager() {
        reporter = new ReportClient();
    }

    /**
     * Backs getSupportADSuyiSdkVersions; holds a single entry.
     */
    private static final String[] SDK_VERSIONS = {"3.3.2.08201"};

    /**
     * Bound to the main thread's looper and handed to every JsonReportCallback created in
     * reportSuyiAdMaterial.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by ad.getKey(); written by cacheMaterial and read by reportSuyiAdMaterial, which is
     * the only link between the two reporting stages.
     */
    private final MaterialCache<String, MaterialInfo> materialCache = new MaterialCache<>();

    /**
     * Material keys already sent for checking; this class only adds to it and never removes, so
     * each key is checked at most once per instance.
     */
    private final List<String> reportedKeys = new ArrayList<>();

    private final String channel = "0";

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static MaterialReportManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MaterialReportManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MaterialReportManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void init(ADSuyiPlatform adSuyiPlatform, ADSuyiAdapterIniterExtParams adSuyiAdapterIniterExtParams) {

    }

    /**
     * Always true, since init does no work and there is nothing left to wait for.
     */
    @Override
    public boolean inited() {
        return true;
    }

    @Override
    public ADSuyiAdapterLoader getSuyiAdapterLoader(String s) {
        return null;
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.4.08191";
    }

    @Override
    public List<String> getSupportADSuyiSdkVersions() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(SDK_VERSIONS);
    }

    /**
     * This overload and the next two fill the missing view or extra-data argument with null and
     * delegate to the six-argument form.
     */
    public void reportSuyiAdLog(ADSuyiAd ad, String adType, String adTarget, OnSuyiAdLogReportListener listener) {
        reportSuyiAdLog(ad, adType, adTarget, listener, null, null);
    }

    public void reportSuyiAdLog(ADSuyiAd ad, String adType, String adTarget, OnSuyiAdLogReportListener listener, String cacheExtData) {
        reportSuyiAdLog(ad, adType, adTarget, listener, null, cacheExtData);
    }

    public void reportSuyiAdLog(ADSuyiAd ad, String adType, String adTarget, OnSuyiAdLogReportListener listener, View ownedView) {
        reportSuyiAdLog(ad, adType, adTarget, listener, ownedView, null);
    }

    /**
     * Returns silently when the network is unavailable, the ad type is not reported, or no tracker
     * fits; any exception is swallowed too, so in all these cases the listener is never called.
     */
    public void reportSuyiAdLog(final ADSuyiAd ad, final String adType, final String adTarget, final OnSuyiAdLogReportListener listener, final View ownedView, final String cacheExtData) {
        try {
            if (!NetworkUtil.isAvailable()) {
                return;
            }
            if (isNonReportableAd(ad)) {
                return;
            }
            // The factory picks a tracker for this ad and view; a null result means the
            // combination is unsupported and nothing is reported.
            ReportTracker abtReportTracker = ReportTrackerFactory.create(ad, ownedView);
            if (abtReportTracker == null) {
                return;
            }
            // Caching, logging and the listener callback all happen inside the tracker's result
            // callback, not in this method.
            abtReportTracker.track(ad, adType, new ReportResultListener() {
                @Override
                public void onResult(MaterialInfo info) {
                    if (info == null) {
                        return;
                    }
                    if (ad instanceof ADSuyiBannerAd) {
                        // Only banner ads take cacheExtData, and only when the tracker left the
                        // extra empty; a non-empty extra from the tracker is kept.
                        if (!TextUtils.isEmpty(cacheExtData) && TextUtils.isEmpty(info.getExtra())) {
                            info.setExtra(cacheExtData);
                        }
                    }
                    cacheMaterial(ad, adType, adTarget, info);
                    // The listener is told the report finished even when cacheMaterial returned
                    // early for an empty material key.
                    if (listener != null) {
                        listener.onAdLogReportFinish();
                    }
                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * 是否是不用上报日志的广告（开屏、横幅、信息流以外的广告）
     */
    private boolean isNonReportableAd(ADSuyiAd ad) {
        // Splash, banner and native ads return false; every other ad type, including null, returns
        // true and is skipped.
        if (ad instanceof ADSuyiSplashAd) {
            return false;
        }
        if (ad instanceof ADSuyiBannerAd) {
            return false;
        }
        if (ad instanceof ADSuyiNativeAd) {
            return false;
        }
        return true;
    }

    /**
     * 缓存素材数据并上报日志
     */
    private void cacheMaterial(ADSuyiAd ad, String adType, String adTarget, MaterialInfo adProduct) {
        // Without a material key the entry is neither cached nor logged, because
        // reportSuyiAdMaterial deduplicates by that key.
        if (TextUtils.isEmpty(adProduct.getMaterialKey())) {
            return;
        }
        materialCache.put(ad.getKey(), adProduct);
        String extra = adProduct.getExtra();
        // With no extra, the log goes out with null params; otherwise the extra is sent in a
        // one-entry map under a fixed key.
        if (TextUtils.isEmpty(extra)) {
            reporter.reportLog(ad.getAdType(), adType, adTarget, adProduct.getContent(), null, ad.getKey());
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("257bff4af80142dd99825bd9b6709c30", extra);
            reporter.reportLog(ad.getAdType(), adType, adTarget, adProduct.getContent(), params, ad.getKey());
        }
    }

    public void reportSuyiAdMaterial(ADSuyiAd adSuyiAd, String action) {
        try {
            if (!NetworkUtil.isAvailable()) {
                return;
            }
            if (isNonReportableAd(adSuyiAd)) {
                return;
            }
            // An ad whose material was never cached by reportSuyiAdLog stops here.
            final MaterialInfo materialInfo = materialCache.get(adSuyiAd.getKey());
            if (materialInfo == null)
                return;
            String key = materialInfo.getMaterialKey();
            // The key is recorded before the check reply arrives, so a failed check is not
            // retried: a second call for the same ad, or for another ad sharing the material key,
            // returns here.
            if (this.reportedKeys.contains(key))
                return;
            this.reportedKeys.add(key);
            // 提交检查
            reporter.checkMaterial(adSuyiAd.getAdType(), materialInfo, new JsonReportCallback(mainHandler) {
                @Override
                protected void onFailure(int i, String s) {
                    //check fail, do nothing
                }

                @Override
                protected void onSuccess(JSONObject data) {
                    //check success, do upload
                    try {
                        LogUtil.debug("check onSuccess result：" + data);
                        // Only the exact string "0" in "data" triggers the upload; a missing
                        // "data" field makes getString throw JSONException, which is printed and
                        // skipped.
                        if ("0".equals(data.getString("data"))) {
                            reporter.uploadMaterial(adSuyiAd.getAdType(), materialInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }


}
