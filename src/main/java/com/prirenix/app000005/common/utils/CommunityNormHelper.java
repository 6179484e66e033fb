package com.prirenix.app000005.common.utils;

import android.content.Context;

/**
 * 社区规范：用户确认过一次后不再弹出
 */
public class CommunityNormHelper {

    private static final String NORM_SHOWN_KEY = "community_norm_shown";

    /**
     * Whether the user has confirmed the norm; kept in preferences. Read directly as a field
     * from Kotlin, or through isNormShown().
     */
    public static boolean isNormShown = PrefsUtils.getBoolean(NORM_SHOWN_KEY, false);

    public static boolean isNormShown() {
        return isNormShown;
    }

    /**
     * Shows the norm; confirming records it as shown, then calls confirmListener.
     */
    public static void showCommunityNormDialog(Context context,
                                               CommunityNormDialog.CommunityCancelListener cancelListener,
                                               final CommunityNormDialog.CommunityConfirmListener confirmListener) {
        new CommunityNormDialog(context, cancelListener, new CommunityNormDialog.CommunityConfirmListener() {
            @Override
            public void onConfirm() {
                isNormShown = true;
                PrefsUtils.putBoolean(NORM_SHOWN_KEY, true);
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        }).show();
    }
}
