/*
 * Welcome-back popup for returning users. It sets its flag under the class's simple name as soon
 * as it opens; confirm opens the login page and closes, and cancel or the background only close.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.utils.PrefsUtils;

/**
 * 老用户登录引导弹窗，只显示一次
 */
public class OldUserGuideActivity extends PopupBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on opening, so dismissing without logging in also counts as shown.
        setContentView(R.layout.activity_active_popup);
        // OldUserGuide reads this flag
        PrefsUtils.putBoolean(getClass().getSimpleName(), true);

        ((TextView) findViewById(R.id.tv_title)).setText("欢迎回来");
        ((TextView) findViewById(R.id.tv_content)).setText("登录后可找回您的书架和阅读记录");
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText("立即登录");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance().openLoginPage(OldUserGuideActivity.this);
                // Unlike the new-user popup, this one closes once login opens.
                finish();
            }
        });
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.tv_cancel).setOnClickListener(closeListener);
        findViewById(R.id.rl_root).setOnClickListener(closeListener);
    }
}
