package cn.zalretro.materialutil.listener;

/**
 * Told when the log of an ad's material has been sent.
 */
public interface OnSuyiAdLogReportListener {
    void onAdLogReportFinish();
}
