/*
 * Phone-and-password login screen. login checks the input and sends the password hex-encoded
 * through PersonalAgent.postLoginByPhone, then hands a successful result to SessionManager. The
 * screen does not close in that callback; it closes when a LoginSuccessEvent reaches
 * onEventMainThread. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.account.bean.LoginSuccessEvent;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.personalcenter.api.PersonalScheduleModel;

import java.nio.charset.Charset;

import de.greenrobot.event.EventBus;
import platform.http.util.HexEncoder;

/**
 * 手机号密码登录
 */
public class LoginPhonePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone_pwd);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("手机号登录");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        etPhone = findViewById(R.id.et_login_phone);
        etPwd = findViewById(R.id.et_login_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_quick_login).setOnClickListener(this);
        // Registered for the activity's whole lifetime, so any LoginSuccessEvent posted while it
        // exists closes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered on destroy so the bus keeps no reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_quick_login:
                startActivity(new Intent(this, LoginQuickActivity.class));
                // Finishes on switching so that quick login replaces this screen instead of being
                // stacked on top of it.
                finish();
                break;
        }
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // A length of 11 characters is the only phone check; the characters themselves are not
        // checked. For example, a 10-character entry or a password of only spaces shows the toast
        // and sends nothing.
        if (phone.length() != 11 || TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入手机号和密码");
            return;
        }
        // The password goes out hex-encoded, as when binding a phone
        PersonalAgent.postLoginByPhone(phone, HexEncoder.encode(pwd.getBytes(Charset.forName("UTF-8"))), new JsonParseReportingHandler<PersonalScheduleModel.LoginResult>() {
            @Override
            public void onSuccess(PersonalScheduleModel.LoginResult data) {
                SessionManager.getInstance().onLoginSuccess(LoginPhonePwdActivity.this, data);
            }
        });
    }

    /**
     * greenrobot EventBus finds this handler by its onEventMainThread name and calls it on the
     * main thread, so renaming it stops delivery.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        finish();
    }
}
