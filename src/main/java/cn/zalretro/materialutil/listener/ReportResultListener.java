package cn.zalretro.materialutil.listener;

import cn.zalretro.materialutil.model.MaterialInfo;

/**
 * Gets what a tracker read from an ad; null if it found nothing.
 */
public interface ReportResultListener {
    void onResult(MaterialInfo info);
}
