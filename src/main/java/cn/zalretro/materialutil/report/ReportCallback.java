package cn.zalretro.materialutil.report;

import java.util.Map;

import cn.zalretro.materialutil.model.MaterialInfo;
import cn.zalretro.materialutil.net.callback.JsonReportCallback;

/**
 * What the material reports are sent to.
 */
public interface ReportCallback {
    /**
     * Logs that an ad showed this material.
     */
    void reportLog(String sdkAdType, String adType, String adTarget, String content, Map<String, Object> params, String adKey);

    /**
     * Asks whether the material is wanted; the answer's "data" is "0" if it is.
     */
    void checkMaterial(String sdkAdType, MaterialInfo info, JsonReportCallback callback);

    void uploadMaterial(String sdkAdType, MaterialInfo info);
}
