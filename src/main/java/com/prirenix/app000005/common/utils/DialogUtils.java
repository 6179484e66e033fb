/*
 * Each of the three factory methods builds a StandardDialog and shows it through the private show
 * helper before returning it. Callers therefore get a dialog already on screen and then fill in
 * its texts and buttons.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;

/**
 * 创建通用对话框。调用方创建后只设文字和按钮、不再调用 show()，所以对话框创建即显示
 */
public class DialogUtils {

    public static StandardDialog create(Context context) {
        return show(new StandardDialog(context));
    }

    public static StandardDialog createDialog(Context context) {
        return show(new StandardDialog(context));
    }

    public static StandardDialog createStandardDialog(Context context) {
        return show(new StandardDialog(context));
    }

    private static StandardDialog show(StandardDialog dialog) {
        dialog.show();
        return dialog;
    }
}
