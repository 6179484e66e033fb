/*
 * Shows the cash amount from the required extra. While shareStatus is 0, confirm shares the
 * attached link to earn doubleMoney and leaves the popup open; any other status makes confirm
 * simply close. Cancel and the background always close.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.promotion.PromotionShareInfo;
import com.prirenix.app000005.common.share.ShareHelper;

/**
 * 领取现金红包弹窗，未分享时可分享领取双倍金额
 * <p>
 * Required extra: "data" (PromotionShareInfo, the answer of /wallet/get_cash_packet)
 */
public class GetCashPacketDialogActivity extends PopupBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup);
        final PromotionShareInfo data = (PromotionShareInfo) getIntent().getSerializableExtra("data");
        // Without the extra the popup closes before any view is filled.
        if (data == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.tv_title)).setText("恭喜获得现金红包");
        TextView tvMoney = findViewById(R.id.tv_money);
        tvMoney.setVisibility(View.VISIBLE);
        // E.g. money 1.5 shows "1.5元".
        tvMoney.setText(data.money + "元");
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        // 0 means not shared yet, the only case offering the doubled amount.
        if (data.shareStatus == 0) {
            ((TextView) findViewById(R.id.tv_content)).setText("分享后可领取" + data.doubleMoney + "元");
            tvConfirm.setText("分享领双倍");
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromotionShareInfo.ShareContent share = data.shareInfo;
                    // The popup is not finished here, so it remains after the share screen
                    // returns.
                    ShareHelper.getInstance().shareLinkSimple(GetCashPacketDialogActivity.this, share.title, share.desc, share.url, share.icon);
                }
            });
        } else {
            // Any shareStatus other than 0 only offers closing.
            tvConfirm.setText("知道了");
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.tv_cancel).setOnClickListener(closeListener);
        findViewById(R.id.rl_root).setOnClickListener(closeListener);
    }
}
