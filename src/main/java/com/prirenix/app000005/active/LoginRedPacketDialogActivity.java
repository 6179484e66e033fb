/*
 * Shows the reward item passed in the required extra (title, amount with unit, description, button
 * text); every control only closes the popup.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.promotion.PromotionRewardItem;

/**
 * 登录后的推广红包弹窗
 * <p>
 * Required extra: "LoginRedPacketObject" (PromotionRewardItem, the user info's index_gift_pop)
 */
public class LoginRedPacketDialogActivity extends PopupBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup);
        PromotionRewardItem item = (PromotionRewardItem) getIntent().getSerializableExtra("LoginRedPacketObject");
        // Without the extra the popup closes before filling any view.
        if (item == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.tv_title)).setText(item.title);
        TextView tvMoney = findViewById(R.id.tv_money);
        tvMoney.setVisibility(View.VISIBLE);
        // Amount and unit are joined with no space, e.g. money 5 and unit "元" give "5元".
        tvMoney.setText(item.money + item.unit);
        ((TextView) findViewById(R.id.tv_content)).setText(item.description);
        ((TextView) findViewById(R.id.tv_confirm)).setText(item.text);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Confirm does nothing beyond closing, the same as cancel and the background.
        findViewById(R.id.tv_confirm).setOnClickListener(closeListener);
        findViewById(R.id.tv_cancel).setOnClickListener(closeListener);
        findViewById(R.id.rl_root).setOnClickListener(closeListener);
    }
}
