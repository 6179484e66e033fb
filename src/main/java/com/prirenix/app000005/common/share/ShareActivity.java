/*
 * Shows a popup of share targets and hands the chosen one to the ShareHelper singleton. onCreate
 * reads title, content, image URL and link from the launching intent and routes the buttons to
 * onClick, which picks a WeChat scene call or a generic SHARE_MEDIA call, either as a full share
 * or an image-only share. Each share click stamps lastClickTime; the next onResume then closes the
 * popup, first calling onShareFinished if more than three seconds have passed. Activity results
 * are forwarded to UMShareAPI so the share library gets the platform's reply.
 */
package com.prirenix.app000005.common.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.PopupBaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends PopupBaseActivity implements View.OnClickListener{
    /**
     * Zero until a share button is pressed; onResume treats any non-zero value as a return from
     * the target app.
     */
    private long lastClickTime = 0 ;
    public static final String EXTRA_TITLE = "share_title";
    public static final String EXTRA_CONTENT = "share_content";
    public static final String EXTRA_IMAGE_URL = "share_image_url";
    public static final String EXTRA_URL = "share_url";
    //if only imageUrl is set, only do a share image
    private String title;
    private String content;
    private String imageUrl;
    private String url;

    /**
     * True only when title, content and url are all null or empty and imageUrl is present. An
     * intent carrying only EXTRA_IMAGE_URL sends a bare image, while one with no extras at all
     * takes the full-share path with empty fields.
     */
    private boolean isImageOnly()
    {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && TextUtils.isEmpty(url) && !TextUtils.isEmpty(imageUrl);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling so the share SDK can complete the callback for the
        // platform that returned here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wechat_button:
                // Stamped before dispatching, because the target app may cover this activity and
                // onResume compares the current time against this value when the popup comes back.
                lastClickTime = System.currentTimeMillis();
                // scene 0: WeChat session
                if (!isImageOnly()) {
                    ShareHelper.getInstance().shareToWechat(this, title, content, url, imageUrl, 0);
                } else {
                    ShareHelper.getInstance().shareImageToWechat(this, imageUrl, 0);
                }
                break;
            case R.id.share_wechat_timeline_button:
                lastClickTime = System.currentTimeMillis();
                // scene 1: WeChat timeline
                if (!isImageOnly()) {
                    ShareHelper.getInstance().shareToWechat(this, title, content, url, imageUrl, 1);
                } else {
                    ShareHelper.getInstance().shareImageToWechat(this, imageUrl, 1);
                }
                break;
            case R.id.share_qq_button:
                lastClickTime = System.currentTimeMillis();
                // QQ, Qzone and Sina use the generic share calls keyed by SHARE_MEDIA instead of a
                // WeChat scene number.
                if (!isImageOnly()) {
                    ShareHelper.getInstance().share(this, title, content, url, imageUrl, SHARE_MEDIA.QQ);
                } else {
                    ShareHelper.getInstance().shareImage(this, imageUrl, SHARE_MEDIA.QQ);
                }
                break;
            case R.id.share_qzone_button:
                lastClickTime = System.currentTimeMillis();
                if (!isImageOnly()) {
                    ShareHelper.getInstance().share(this, title, content, url, imageUrl, SHARE_MEDIA.QZONE);
                } else {
                    ShareHelper.getInstance().shareImage(this, imageUrl, SHARE_MEDIA.QZONE);
                }
                break;
            case R.id.share_sina_button:
                lastClickTime = System.currentTimeMillis();
                if (!isImageOnly()) {
                    ShareHelper.getInstance().share(this, title, content, url, imageUrl, SHARE_MEDIA.SINA);
                } else {
                    ShareHelper.getInstance().shareImage(this, imageUrl, SHARE_MEDIA.SINA);
                }
                break;
            case R.id.dismiss_button:
                finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras come back as null, which TextUtils.isEmpty treats like an empty string.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        url = getIntent().getStringExtra(EXTRA_URL);
        setContentView(R.layout.share_activity);
        findViewById(R.id.dismiss_button).setOnClickListener(this);
        findViewById(R.id.share_wechat_button).setOnClickListener(this);
        findViewById(R.id.share_wechat_timeline_button).setOnClickListener(this);
        findViewById(R.id.share_qq_button).setOnClickListener(this);
        findViewById(R.id.share_qzone_button).setOnClickListener(this);
        findViewById(R.id.share_sina_button).setOnClickListener(this);
        findViewById(R.id.share_sina_button).setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation sees 0 and does nothing. After a click at time t, a
        // resume at t+2000 only finishes, while a resume at t+5000 calls onShareFinished first.
        if (lastClickTime != 0) {
            if (System.currentTimeMillis() - lastClickTime > 3000) {
                ShareHelper.getInstance().onShareFinished();
            }
            ShareActivity.this.finish();
        }
    }
}
