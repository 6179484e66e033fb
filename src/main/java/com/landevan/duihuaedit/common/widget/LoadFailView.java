/*
 * A centred TextView with a load-failure hint that is its own click listener and forwards each tap
 * to a ReloadListener.
 */
package com.landevan.duihuaedit.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 加载失败提示，点击后重新加载
 */
public class LoadFailView extends TextView implements View.OnClickListener {

    public interface ReloadListener {
        void onReload();
    }

    private ReloadListener reloadListener;

    public LoadFailView(Context context) {
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("加载失败，点击重试");
        // Because it registers itself here, a later setOnClickListener call would replace the
        // reload behaviour.
        setOnClickListener(this);
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set do nothing.
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }
}
