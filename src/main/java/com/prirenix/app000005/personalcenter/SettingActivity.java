/*
 * Settings menu: each row opens its page, and the logout row ends the session and closes this
 * screen. The account rows are shown or hidden in onResume from the session's login state, so they
 * follow a login or logout made while this page was in the background. The push row stays visible
 * either way.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * 设置：个人资料、推送、绑定手机、注销账号和退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("设置");
        // All six clickable views share this activity as their listener and are told apart by id
        // in onClick.
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        findViewById(R.id.tv_setting_personal).setOnClickListener(this);
        findViewById(R.id.tv_setting_push).setOnClickListener(this);
        findViewById(R.id.tv_setting_bind_phone).setOnClickListener(this);
        findViewById(R.id.tv_setting_unregister).setOnClickListener(this);
        findViewById(R.id.tv_setting_logout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account rows only make sense when logged in
        int visibility = SessionManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE;
        // Redone on every resume. For example, after the logoff flow has logged the session out,
        // these four rows are hidden on return.
        findViewById(R.id.tv_setting_personal).setVisibility(visibility);
        findViewById(R.id.tv_setting_bind_phone).setVisibility(visibility);
        findViewById(R.id.tv_setting_unregister).setVisibility(visibility);
        findViewById(R.id.tv_setting_logout).setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.tv_setting_personal:
                startActivity(new Intent(this, PersonalSettingActivity.class));
                break;
            case R.id.tv_setting_push:
                startActivity(new Intent(this, PushSettingActivity.class));
                break;
            case R.id.tv_setting_bind_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.tv_setting_unregister:
                // Starts the unregister flow at its first page.
                startActivity(new Intent(this, UnregisterActivity1.class));
                break;
            case R.id.tv_setting_logout:
                // logout receives this activity before finish, so the page closes right after the
                // session ends.
                SessionManager.getInstance().logout(this);
                finish();
                break;
        }
    }
}
