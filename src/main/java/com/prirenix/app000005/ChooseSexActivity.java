/*
 * First-launch gender choice: either button stores its code and the flag AdActivity checks,
 * updates the profile when logged in, then replaces this screen with home.
 */
package com.prirenix.app000005;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.PrefsUtils;

/**
 * 首次启动选择男频/女频，选后进入首页
 */
public class ChooseSexActivity extends BaseActivity {

    /**
     * Stored codes: "1" for the male button, "2" for the female one.
     */
    private static final String SEX_MALE = "1";
    private static final String SEX_FEMALE = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultStyleEnabled(false);
        setContentView(R.layout.choose_sex_activity);
        findViewById(R.id.choose_sex_male_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                chooseSex(SEX_MALE);
            }
        });
        findViewById(R.id.choose_sex_female_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                chooseSex(SEX_FEMALE);
            }
        });
    }

    /**
     * Kept locally (sent with every request); a logged-in user's profile is updated too.
     */
    private void chooseSex(String sex) {
        PrefsUtils.putString("choose_sex", sex);
        // Once set, AdActivity goes straight to home on later launches.
        PrefsUtils.putBoolean("is_choose_sex", true);
        // A logged-out user keeps the choice only locally.
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().changeSex();
        }
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing means back from home does not return here.
        finish();
    }
}
