/*
 * Shows the first splash item from the app config and leaves after its duration, on skip, or on a
 * tap on the image. A tap with a schema also posts it as a sticky event so the next screen can
 * open it. Every exit goes through navigateToNext, which clears the shared handler's pending timer
 * and picks home or the gender choice from a stored flag.
 */
package com.prirenix.app000005;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.model.AppConfig.SplashItem;
import com.prirenix.app000005.common.model.AppConfig.SplashScreen;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

/**
 * 开屏广告：显示启动图 duration 秒后进入下一页；点击图片进入首页并打开图片的链接
 */
public class AdActivity extends BaseActivity {

    /**
     * Holds the delayed auto-advance; navigateToNext and onDestroy both clear it so the timer
     * cannot start a second screen.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultStyleEnabled(false);
        setContentView(R.layout.ad_activity);
        SplashScreen splashScreen = AppConfig.getInstance().getFindConfig();
        // With no config or an empty list nothing is shown and the next screen starts at once.
        if (splashScreen == null || splashScreen.list.isEmpty()) {
            navigateToNext();
            return;
        }
        final SplashItem item = splashScreen.list.get(0);
        ImageLoader.loadImage((ImageView) findViewById(R.id.iv_ad_splash), item.picUrl);
        findViewById(R.id.iv_ad_splash).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (!TextUtils.isEmpty(item.schema)) {
                    // Home opens the link once it is up, as with a schema from the web.
                    EventBus.getDefault().postSticky(new SchemeUrl(item.schema));
                }
                navigateToNext();
            }
        });
        findViewById(R.id.tv_ad_skip).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                navigateToNext();
            }
        });
        // Auto-advance after duration seconds, e.g. 5 becomes 5000 ms; multiplying by a long keeps
        // the product in long arithmetic.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToNext();
            }
        }, splashScreen.duration * 1000L);
    }

    private void navigateToNext() {
        // A tap followed by the timer would otherwise start the next screen twice.
        handler.removeCallbacksAndMessages(null);
        // The flag is set by ChooseSexActivity, so a first launch goes there before home.
        if (PrefsUtils.getBoolean("is_choose_sex", false)) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            startActivity(new Intent(this, ChooseSexActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers leaving by other means, e.g. the back key, so the timer cannot start a screen
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
