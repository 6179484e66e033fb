/*
 * Popup that confirms buying an audiobook chapter. The caller passes title, price and balance as
 * display text under the EXTRA_ keys. Confirming returns RESULT_OK with EXTRA_AUTO_SCRIBE set,
 * while dismissing returns RESULT_CANCELED; AudioBookActivity reads the flag with a default of 1
 * and restarts the chapter with flag 1.
 */
package com.prirenix.app000005.audiobook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.PopupBaseActivity;

/**
 * 听书 付费提示界面
 */
public class AudioBookPaymentRequiredActivity extends PopupBaseActivity implements View.OnClickListener {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_BALANCE = "balance";
    /**
     * Result extra: 1 when the check box is left unticked and 0 when it is ticked, so the value is
     * the inverse of the box.
     */
    public static final String EXTRA_AUTO_SCRIBE = "auto_scribe";

    private TextView titleTextView;
    private TextView priceTextView;
    private TextView balanceTextView;
    private CompoundButton autoSubscribeCheckBox;
    private TextView payButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss_button:
                // 关闭
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.pay_button:
                // 确认支付
                Intent intent = new Intent();
                // Example: a ticked box gives 0, which the caller passes on as
                // autoSubscriptionDefaultOn.
                intent.putExtra(EXTRA_AUTO_SCRIBE, !autoSubscribeCheckBox.isChecked() ? 1 : 0);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_book_payment_required);
        findViewById(R.id.dismiss_button).setOnClickListener(this);
        titleTextView = findViewById(R.id.title_text_view);
        priceTextView = findViewById(R.id.price_text_view);
        balanceTextView = findViewById(R.id.balance_text_view);
        payButton = findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
        // Texts are shown exactly as sent, so the caller formats price and balance, suffix
        // included.
        titleTextView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        priceTextView.setText(getIntent().getStringExtra(EXTRA_PRICE));
        balanceTextView.setText(getIntent().getStringExtra(EXTRA_BALANCE));
        autoSubscribeCheckBox = findViewById(R.id.auto_subscribe_check_box);
    }


}
