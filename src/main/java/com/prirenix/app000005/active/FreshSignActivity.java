/*
 * New-user sign-in popup. Opening it records the current server time under a per-user key, so
 * being shown counts even if it is dismissed. Confirm sends a logged-out user to login with the
 * popup left open, or opens the configured address for a logged-in user and closes.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.PrefsUtils;

/**
 * 新用户签到福利弹窗
 */
public class FreshSignActivity extends PopupBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup);
        // FreshSignGuide shows this popup while the server time is later than the one kept here,
        // per user (-1 when logged out)
        String uid = SessionManager.getInstance().isLoggedIn() ? SessionManager.getInstance().getUid() : "-1";
        // Key example: logged out gives "sign_new_welfare_time_-1", uid 123 gives
        // "sign_new_welfare_time_123".
        PrefsUtils.putLong("sign_new_welfare_time_" + uid, AppConfig.getInstance().getServerTime());

        ((TextView) findViewById(R.id.tv_title)).setText("新用户签到福利");
        ((TextView) findViewById(R.id.tv_content)).setText("连续签到，天天领取书券奖励");
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText("去签到");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open after the login page opens, so after logging in the user
                // can tap again.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    SessionManager.getInstance().openLoginPage(FreshSignActivity.this);
                } else {
                    PushHelper.openUrl(FreshSignActivity.this, AppConfig.getInstance().getUpdateUrl());
                    finish();
                }
            }
        });
        // Cancel and a tap on the root background both only close.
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
