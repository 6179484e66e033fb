/*
 * Privacy notice with two choices: agreeing stores the flag and posts an event so home can go on
 * with its popups; refusing closes the app's task. The root background gets no listener here.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.guide.items.EmptyGuideRule;
import com.prirenix.app000005.common.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

/**
 * 隐私政策提示：同意后不再显示，不同意则退出应用
 */
public class PrivacyNoticeActivity extends PopupBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup);

        ((TextView) findViewById(R.id.tv_title)).setText("隐私政策");
        ((TextView) findViewById(R.id.tv_content)).setText("我们会依据隐私政策收集、使用您的设备信息和阅读记录，用于提供阅读、书架同步和推荐服务。请您阅读并同意后继续使用。");
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText("同意");
        // Only this path stores the flag, so dismissing by other means shows the notice again on a
        // later launch.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PrivacyNoticeGuide reads this flag
                PrefsUtils.putBoolean("privacy_show", true);
                // HomeActivity then shows its popups, which it held back for this notice
                EventBus.getDefault().post(new EmptyGuideRule());
                // The flag and event come first, so home sees the agreement before this screen is
                // gone.
                finish();
            }
        });
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setText("不同意");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and those below it in the task with the
                // same affinity, leaving the app.
                finishAffinity();
            }
        });
    }
}
