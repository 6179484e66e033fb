/*
 * Callback that receives the view which has finished drawing its animation.
 */
package com.landevan.duihuaedit.common.utils.loadingdialog.view;

import android.view.View;

/**
 * 当绘制完成的时候，回调
 */

public interface OnDrawFinishListener {
    void onDrawFinish(View view);
}
