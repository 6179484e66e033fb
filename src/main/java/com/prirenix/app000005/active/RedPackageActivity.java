/*
 * Share red-packet popup. It requests the reward from the given address, or from the config's base
 * address, shows the amount on success, and keeps the answer. Confirm opens the answer's link only
 * when it asks for a jump; then every control closes.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.promotion.PromotionJump;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;

import java.util.HashMap;

import platform.http.responsehandler.JsonResponseHandler;

/**
 * 分享红包弹窗：向request_url领取分享奖励并显示金额
 * <p>
 * Optional extra "request_url"; without it the address from the app config is used.
 */
public class RedPackageActivity extends PopupBaseActivity {
    /**
     * Null until the request succeeds; confirming earlier only closes.
     */
    private PromotionJump result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popup);
        String requestUrl = getIntent().getStringExtra("request_url");
        // A missing or empty extra falls back to the configured address.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = AppConfig.getInstance().getBaseUrl();
        }

        ((TextView) findViewById(R.id.tv_title)).setText("分享红包");
        final TextView tvMoney = findViewById(R.id.tv_money);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText("查看");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link only when the answer asks for it
                if (result != null && result.isJump == 1 && !TextUtils.isEmpty(result.link)) {
                    PushHelper.openUrl(RedPackageActivity.this, result.link);
                }
                finish();
            }
        });
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.tv_cancel).setOnClickListener(closeListener);
        findViewById(R.id.rl_root).setOnClickListener(closeListener);

        // A GET with no parameters; on failure the amount view is never made visible.
        new ApiRequest(requestUrl).get(new HashMap<String, String>(), new JsonResponseHandler<PromotionJump>() {
            @Override
            public void success(PromotionJump data) {
                result = data;
                tvMoney.setVisibility(View.VISIBLE);
                // E.g. money 2 shows "2元".
                tvMoney.setText(data.money + "元");
            }
        });
    }
}
