/*
 * Detects the soft keyboard by watching global layout passes of a root view. The constructor
 * registers the helper with the view's ViewTreeObserver, and each layout compares the bottom of
 * the window's visible frame with the root height. keyboardShown holds the last state, so
 * listeners hear only changes and not every layout pass.
 */
package com.prirenix.app000005.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘弹出与收起：根布局可见高度缩小超过屏幕的四分之一即视为弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeightInPx);

        void onKeyboardHidden();
    }

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private boolean keyboardShown;

    public SoftKeyboardStateHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // Example: a root height of 1920 and a visible bottom of 1100 give 820, which is above
        // 1920 / 4 = 480, so the keyboard counts as shown.
        int keyboardHeight = screenHeight - visible.bottom;
        if (!keyboardShown && keyboardHeight > screenHeight / 4) {
            keyboardShown = true;
            for (KeyboardListener listener : listeners) {
                listener.onKeyboardShown(keyboardHeight);
            }
        } else if (keyboardShown && keyboardHeight <= screenHeight / 4) {
            keyboardShown = false;
            for (KeyboardListener listener : listeners) {
                listener.onKeyboardHidden();
            }
        }
    }
}
