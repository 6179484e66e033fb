/*
 * Popup shown when the balance cannot cover an audiobook chapter. It displays the title, price and
 * balance passed by the caller and offers a recharge button that opens the charge page through
 * PushHelper. The popup stays open while the user recharges and closes with RESULT_OK only when a
 * successful PayResult event arrives, which AudioBookActivity handles by restarting the current
 * chapter. Dismissing returns RESULT_CANCELED.
 */
package com.prirenix.app000005.audiobook;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.PopupBaseActivity;
import com.prirenix.app000005.common.pay.PayResult;
import com.prirenix.app000005.common.push.PushHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 听书 充值提醒界面
 */
public class AudioBookRechargeRequiredActivity extends PopupBaseActivity implements View.OnClickListener {

    /**
     * Same keys as the payment popup; the caller fills them with display text that already carries
     * its suffix.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_BALANCE = "balance";

    private TextView titleTextView;
    private TextView priceTextView;
    private TextView balanceTextView;
    private TextView rechargeButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss_button:
                // 关闭充值提醒界面
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.recharge_button:
                // 跳转充值页面
                PushHelper.openSchema(this, "landevan://charge");
                MobclickAgent.onEvent(this, "Audio_Go_Charge");
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 有声书充值提示页面
         */
        setContentView(R.layout.audio_book_recharge_required);
        findViewById(R.id.dismiss_button).setOnClickListener(this);
        titleTextView = findViewById(R.id.title_text_view);
        priceTextView = findViewById(R.id.price_text_view);
        balanceTextView = findViewById(R.id.balance_text_view);
        rechargeButton = findViewById(R.id.recharge_button);
        titleTextView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        priceTextView.setText(getIntent().getStringExtra(EXTRA_PRICE));
        balanceTextView.setText(getIntent().getStringExtra(EXTRA_BALANCE));
        rechargeButton.setText("去充值");
        rechargeButton.setOnClickListener(this);
    }


    /**
     * 有声书充值成功后 收到信息 关闭充值提示界面
     */
    public void onEventMainThread(PayResult event) {
        // Failed or other pay outcomes are ignored and the popup stays open; only SUCCESS closes
        // it with RESULT_OK.
        if (event.payResult == PayResult.PayOutcome.SUCCESS) {
            setResult(RESULT_OK);
            finish();
            MobclickAgent.onEvent(this, "Audio_Pay_Succeed");
        }
    }
}
