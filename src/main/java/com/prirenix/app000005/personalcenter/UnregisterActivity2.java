/*
 * Second step of account cancellation. It masks and shows the phone passed as EXTRA_PHONE and
 * sends a verification code on open. A 60-second resend countdown runs on the button. After the
 * user enters a code, a confirmation dialog is prepared with the two dialog listeners. Like the
 * first step, it finishes on FinishEvent from the default EventBus.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.personalcenter.event.FinishEvent;

import java.util.HashMap;
import java.util.Map;

public class UnregisterActivity2 extends BaseActivity implements View.OnClickListener, TextWatcher {
    public static final String EXTRA_PHONE = "phone";

    private String phone;
    EditText captchaEditText;
    private TextView resendButton;
    private TextView nextButton;

    /**
     * Seconds left before resending is allowed; 0 or less shows the plain resend label.
     */
    int countdownSeconds = 0;

    /**
     * While the count is positive, it shows the remaining seconds in gray and posts a
     * CountdownRunnable one second later; otherwise it restores the blue "resend" label.
     */
    final void updateResendButton() {
        if (countdownSeconds > 0) {
            resendButton.setText("重新发送(" + countdownSeconds + "s)");
            resendButton.setTextColor(getResources().getColor(R.color.c_999999));
            // A new Handler is made on each call; it posts to the thread that calls this method.
            Handler handler = new Handler();
            handler.postDelayed(new CountdownRunnable(this), 1000);
        } else {
            resendButton.setText("重新发送");
            resendButton.setTextColor(getResources().getColor(R.color.c_0097ff));
        }
    }

    /**
     * Posts the phone with a fixed type parameter, then starts the countdown at 60 right away
     * without waiting for the SendCaptchaCallback reply.
     */
    final void sendCaptcha() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "8");
        params.put("phone", phone);
        ApiRequest request = new ApiRequest("/Sms/send_sms");
        request.post(params, new SendCaptchaCallback(this));
        countdownSeconds = 60;
        updateResendButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the next button red for any non-empty code and gray when the field is empty.
        if (s.length() > 0) {
            nextButton.setBackgroundResource(R.drawable.common_round_corner_background_red);
        } else {
            nextButton.setBackgroundResource(R.drawable.common_round_corner_background_gray);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.next_step_button:
                // An empty code is ignored, so the dialog only follows some typed input.
                if (captchaEditText.getText().length() == 0) {
                    return;
                }
                StandardDialog dialog = DialogUtils.create(this);
                dialog.setMessage("注销操作不可恢复，是否确定清空账户？");
                dialog.setNegativeButton("取消", new CancelDialogListener2(this));
                dialog.setPositiveButton("确认", new ConfirmDialogListener2(this));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unregister_activity_2);

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("验证身份");

        // 解析extra
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        // A missing extra becomes an empty string, so the masking below and the SMS request never
        // see null.
        if (phone == null) phone = "";

        // 打码
        String maskedPhone = phone;
        int length = maskedPhone.length();
        // Numbers of 11 or more characters keep the first 3 and last 4 and mask the rest. For
        // example, "abcdefghijk" becomes "abc****hijk". Shorter values are shown unchanged.
        if (length >= 11) {
            char[] chars = maskedPhone.toCharArray();
            for (int i = 3; i < length - 4; i++) {
                chars[i] = '*';
            }
            maskedPhone = new String(chars);
        }
        ((TextView) findViewById(R.id.captcha_title_text_view)).setText("请输入发送给" + maskedPhone + "的验证码");
        captchaEditText = findViewById(R.id.captcha_edit_text);
        captchaEditText.addTextChangedListener(this);
        resendButton = findViewById(R.id.resend_button);
        resendButton.setOnClickListener(new ResendClickListener(this));
        nextButton = findViewById(R.id.next_step_button);
        nextButton.setOnClickListener(this);

        de.greenrobot.event.EventBus.getDefault().register(this);

        showSoftInput(captchaEditText);

        // The code is sent automatically when the screen opens, which also starts the first
        // countdown.
        sendCaptcha();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so a destroyed screen no longer
        // receives FinishEvent.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FinishEvent e) {
        finish();
    }
}
