/*
 * First step of account cancellation. It fetches logoff info, which LogoffInfoCallback receives,
 * and renders the warning title and items into a container. The next-step button works only after
 * that info is loaded and the agreement box is checked. Status 0 leads to a confirmation dialog;
 * any other status opens UnregisterActivity2 with the returned phone. Both activities register on
 * the default EventBus, so a FinishEvent closes the whole flow.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.personalcenter.event.FinishEvent;
import com.prirenix.app000005.personalcenter.model.LogoffInfo;

import java.util.HashMap;

public class UnregisterActivity1 extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ViewGroup warnInfoViewGroup;
    private CheckBox agreeCheckBox;
    private TextView nextStepButton;

    /**
     * Null until the info arrives; the rule link and the next-step button stay inactive while it
     * is null.
     */
    private LogoffInfo logoffInfo;

    private void requestLogoffInfo() {
        // The loading indicator is shown before the request starts.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        ApiRequest request = new ApiRequest("/v2/user/logoff_info");
        request.get(params, new LogoffInfoCallback(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.agree_check_box:
                // Changes only the button's look (red when checked, gray when not); the click
                // handler checks the box state again itself.
                if (isChecked) {
                    nextStepButton.setBackgroundResource(R.drawable.common_round_corner_background_red);
                } else {
                    nextStepButton.setBackgroundResource(R.drawable.common_round_corner_background_gray);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.rule_button:
                if (logoffInfo != null) {
                    PushHelper.openSchema(this, logoffInfo.ruleUrl);
                }
                break;
            case R.id.next_step_button:
                // Does nothing before the info has loaded or while the agreement box is unchecked.
                if (logoffInfo == null || !agreeCheckBox.isChecked()) {
                    return;
                }
                // Status 0 goes to the confirm and cancel dialog handled by the two listeners; any
                // other status goes to the verification screen, which receives the phone under
                // EXTRA_PHONE.
                if (logoffInfo.status == 0) {
                    StandardDialog dialog = DialogUtils.create(this);
                    dialog.setMessage("注销操作不可恢复，是否确定清空账户？");
                    dialog.setNegativeButton("取消", new CancelDialogListener(this));
                    dialog.setPositiveButton("确认", new ConfirmDialogListener(this));
                } else {
                    Intent intent = new Intent(this, UnregisterActivity2.class);
                    intent.putExtra(UnregisterActivity2.EXTRA_PHONE, logoffInfo.phone);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unregister_activity_1);

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("申请注销账号");

        warnInfoViewGroup = findViewById(R.id.warn_info_view_group);
        agreeCheckBox = findViewById(R.id.agree_check_box);
        agreeCheckBox.setOnCheckedChangeListener(this);

        findViewById(R.id.rule_button).setOnClickListener(this);
        nextStepButton = findViewById(R.id.next_step_button);
        nextStepButton.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so FinishEvent reaches this screen only
        // while it exists.
        de.greenrobot.event.EventBus.getDefault().register(this);

        requestLogoffInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so finish() runs there whoever
     * posts the event.
     */
    public void onEventMainThread(FinishEvent e) {
        finish();
    }

    /**
     * Stores the info that gates the buttons, then rebuilds the warning list from scratch, so a
     * repeated call replaces the old views instead of adding to them.
     */
    final void showLogoffInfo(LogoffInfo logoffInfo) {
        this.logoffInfo = logoffInfo;
        warnInfoViewGroup.removeAllViews();
        // The 16sp bold heading is added only when the title is non-empty; the items are rendered
        // either way.
        if (!TextUtils.isEmpty(logoffInfo.title)) {
            TextView titleTextView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtils.dpToPx(this, 20), ScreenUtils.dpToPx(this, 25),
                    ScreenUtils.dpToPx(this, 20), 0);
            titleTextView.setLayoutParams(params);
            titleTextView.setTextSize(16);
            titleTextView.setTextColor(getResources().getColor(R.color.c_333333));
            titleTextView.getPaint().setFakeBoldText(true);
            titleTextView.setText(logoffInfo.title);
            warnInfoViewGroup.addView(titleTextView);
        }

        // Each item adds two views: a bold 15sp title with 20dp side margins and 17dp top margin,
        // then its content indented 42dp left and 26dp right. Three items therefore add six views.
        for (int i = 0; i < logoffInfo.items.size(); i++) {
            TextView itemTitleTextView = new TextView(this);
            LinearLayout.LayoutParams itemTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemTitleParams.setMargins(ScreenUtils.dpToPx(this, 20), ScreenUtils.dpToPx(this, 17),
                    ScreenUtils.dpToPx(this, 20), 0);
            itemTitleTextView.setLayoutParams(itemTitleParams);
            itemTitleTextView.setTextSize(15);
            itemTitleTextView.setTextColor(getResources().getColor(R.color.c_333333));
            itemTitleTextView.getPaint().setFakeBoldText(true);
            itemTitleTextView.setText(logoffInfo.items.get(i).title);
            warnInfoViewGroup.addView(itemTitleTextView);

            TextView itemContentTextView = new TextView(this);
            LinearLayout.LayoutParams itemContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemContentParams.setMargins(ScreenUtils.dpToPx(this, 42), 0,
                    ScreenUtils.dpToPx(this, 26), 0);
            itemContentTextView.setLayoutParams(itemContentParams);
            itemContentTextView.setTextSize(15);
            itemContentTextView.setTextColor(getResources().getColor(R.color.c_222222));
            itemContentTextView.setText(logoffInfo.items.get(i).content);
            warnInfoViewGroup.addView(itemContentTextView);
        }

    }
}
