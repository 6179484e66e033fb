package com.prirenix.app000005;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.CommentRequest;
import com.prirenix.app000005.common.model.AppConfig.SplashItem;
import com.prirenix.app000005.common.model.AppConfig.SplashScreen;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.DeviceInfoUtils;
import com.prirenix.app000005.common.utils.PrefsUtils;

import de.greenrobot.event.EventBus;
import me.panpf.sketch.Sketch;
import me.panpf.sketch.g.m;
import me.panpf.sketch.g.q;
import me.panpf.sketch.g.r;

/**
 * <p/>
 * the class is for splash page
 */
public class SplashActivity extends BaseActivity {
    Handler handler = new Handler();

    /**
     * initial the activity when created
     *
     * @param savedInstanceState the pre saved instance
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultStyleEnabled(false);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        } else {
            setContentView(R.layout.splash_activity);
        }
        CommentRequest.refreshAppConfig();
        CommentRequest.getFindConfig();
        //web schema dealing
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String schema = uri.getQueryParameter("schema");
                if (!TextUtils.isEmpty(schema)) {
                    EventBus.getDefault().postSticky(new SchemeUrl(schema));
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lastversionCode = DeviceInfoUtils.getVersionCode();
                int version_code = PrefsUtils.getInt("version_code", 0);
                boolean firstLogin = PrefsUtils.getBoolean("is_first_login", true);

                boolean flag = version_code != 0 && lastversionCode != version_code;
                if (flag) {
                    SplashScreen findConfig = AppConfig.getInstance().getFindConfig();
                    if (findConfig != null && findConfig.list.size() > 0
                            && !TextUtils.isEmpty(findConfig.list.get(0).picUrl)) {
                        String picUrl = findConfig.list.get(0).picUrl;
                        Sketch.with(SplashActivity.this).a(picUrl, (m) null).c();
                    }
                    PrefsUtils.putBoolean("is_first_login", false);
                    PrefsUtils.putInt("version_code", DeviceInfoUtils.getVersionCode());
                    navigateToNext();
                } else {
                    SplashScreen findConfig = AppConfig.getInstance().getFindConfig();
                    if (findConfig != null && findConfig.list.size() > 0) {
                        SplashItem splashItem = findConfig.list.get(0);
                        if (!firstLogin && !TextUtils.isEmpty(splashItem.picUrl)
                                && (splashItem.startTime == 0 || splashItem.startTime <= System.currentTimeMillis() / 1000)
                                && (splashItem.endTime == 0 || splashItem.endTime >= System.currentTimeMillis() / 1000)) {
                            String picUrl = findConfig.list.get(0).picUrl;
                            Sketch.with(SplashActivity.this).a(picUrl, sketchListener).c();

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navigateToNext();
                                }
                            }, 3000);
                        } else {
                            navigateToNext();
                        }
                    } else {
                        navigateToNext();
                    }
                }
            }
        }, 1000);
    }

    private m sketchListener = new m() {
        @Override
        public void a() {

        }

        @Override
        public void a(q downloadResult) {
            if (!isFinishing()) {
                handler.removeCallbacksAndMessages(null);
                openActivity(AdActivity.class);
            }
        }

        @Override
        public void a(me.panpf.sketch.g.d_2 cancelCause) {

        }

        @Override
        public void a(r errorCause) {
            if (!isFinishing()) {
                handler.removeCallbacksAndMessages(null);
                navigateToNext();
            }
        }
    };

    private void openActivity(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        startActivity(intent);
        finish();
    }

    private void navigateToNext() {
        if (PrefsUtils.getBoolean("is_choose_sex", false)) {
            //if has chosen gender go to home page
            openActivity(HomeActivity.class);
        } else {
            //if not choose gender go to pick gender page;
            openActivity(ChooseSexActivity.class);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

}
