/*
 * Shows a two-button confirmation AlertDialog built from the given title and message.
 */
package com.landevan.duihuaedit.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用对话框
 */
public class DialogUtils {

    /**
     * 确认对话框：确定走 positive，取消走 negative
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener positive,
                                         DialogInterface.OnClickListener negative) {
        // Either listener may be null; that button still shows and simply dismisses the dialog
        // when tapped.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", positive)
                .setNegativeButton("取消", negative)
                .show();
    }
}
