/*
 * Account page that shows the user's bean and coupon balances and the recharge price rows.
 * Balances are read from the session's cached user data on each resume. The price list is fetched
 * once in onCreate and drawn by showPayInfo as one inflated row per price, and tapping a row hands
 * its schema to PushHelper.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.personalcenter.api.PayInfo;

/**
 * 我的账户：书豆、书券余额和充值档位
 */
public class MineAccountActivity extends BaseActivity {
    private LinearLayout llPrices;
    private TextView tvPayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("我的账户");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_financial_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineAccountActivity.this, MineAccountFinancialRecordActivity.class));
            }
        });
        llPrices = findViewById(R.id.ll_prices);
        tvPayText = findViewById(R.id.tv_pay_text);
        // This is requested only once per page creation, so returning from a recharge refreshes
        // the balances in onResume but not these rows.
        PersonalAgent.getPayListInfo(new JsonParseReportingHandler<PayInfo>() {
            @Override
            public void onSuccess(PayInfo data) {
                showPayInfo(data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance may have changed after a recharge
        UserInfo userData = SessionManager.getInstance().getUserData();
        // With no cached user, the balance views keep their layout text.
        if (userData != null) {
            ((TextView) findViewById(R.id.tv_egold)).setText(String.valueOf(userData.egold));
            ((TextView) findViewById(R.id.tv_coupon)).setText(String.valueOf(userData.coupon));
        }
    }

    private void showPayInfo(PayInfo data) {
        tvPayText.setText(data.text);
        // Old rows are dropped first so a repeated call does not duplicate them. A null priceList
        // therefore leaves no rows, while the text above is still updated.
        llPrices.removeAllViews();
        if (data.priceList == null) {
            return;
        }
        for (final PayInfo.PriceItem item : data.priceList) {
            // attachToRoot is false, so the row takes llPrices' layout params but is added only by
            // the addView below. The left text reads, for example, "600书豆" for egold 600.
            View row = getLayoutInflater().inflate(R.layout.item_personal_row, llPrices, false);
            ((TextView) row.findViewById(R.id.tv_left)).setText(item.egold + "书豆");
            ((TextView) row.findViewById(R.id.tv_right)).setText(item.text);
            // Each price opens the payment through its own schema
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(MineAccountActivity.this, item.schema);
                }
            });
            llPrices.addView(row);
        }
    }
}
