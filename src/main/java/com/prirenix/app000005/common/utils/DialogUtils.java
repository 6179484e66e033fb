package com.prirenix.app000005.common.utils;

import android.content.Context;

/**
 * 创建通用对话框
 */
public class DialogUtils {

    public static StandardDialog create(Context context) {
        return new StandardDialog(context);
    }

    public static StandardDialog createDialog(Context context) {
        return new StandardDialog(context);
    }

    public static StandardDialog createStandardDialog(Context context) {
        return new StandardDialog(context);
    }
}
