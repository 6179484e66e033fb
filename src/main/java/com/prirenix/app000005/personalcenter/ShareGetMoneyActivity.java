/*
 * Withdrawal page: loadData fetches the wallet info, and showData draws the balance, the rule text
 * and one tappable amount per packet. Tapping an amount makes it the only selected view and stores
 * it in selectedPacket. The withdraw button posts that packet's two ids and, on success, reloads
 * the data, which also clears the selection.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.personalcenter.api.WithdrawBean;

import java.util.HashMap;

import platform.http.responsehandler.SimpleJsonResponseHandler;

/**
 * 提现：余额、可提现的金额档位和提现规则
 */
public class ShareGetMoneyActivity extends BaseActivity {
    private TextView tvBalance;
    private TextView tvTotalMoney;
    private TextView tvRule;
    private TextView tvWithdraw;
    private LinearLayout llPackets;
    /**
     * Null until an amount is tapped and reset on every showData, so a selection never refers to a
     * packet from an older list.
     */
    private WithdrawBean.WithdrawPacket selectedPacket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_get_money);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("提现");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvBalance = findViewById(R.id.tv_balance);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvRule = findViewById(R.id.tv_rule);
        llPackets = findViewById(R.id.ll_packets);
        tvWithdraw = findViewById(R.id.tv_withdraw);
        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
        loadData();
    }

    private void loadData() {
        new ApiRequest("/wallet/withdraw_info").get(new HashMap<String, String>(), new JsonParseReportingHandler<WithdrawBean>() {
            @Override
            public void onSuccess(WithdrawBean data) {
                showData(data);
            }
        });
    }

    private void showData(WithdrawBean data) {
        tvBalance.setText(data.balance);
        tvTotalMoney.setText("累计收益：" + data.totalMoney);
        // The rule arrives as HTML and is rendered by Html.fromHtml, so its tags become styling
        // instead of visible text.
        tvRule.setText(Html.fromHtml(data.rule));
        tvWithdraw.setText(data.withdrawButtonText);
        selectedPacket = null;
        llPackets.removeAllViews();
        // Expects data.list to be non-null; the amount views are rebuilt from scratch on each
        // load.
        for (final WithdrawBean.WithdrawPacket packet : data.list) {
            final TextView tvPacket = (TextView) getLayoutInflater().inflate(R.layout.item_withdraw_packet, llPackets, false);
            tvPacket.setText(packet.money);
            tvPacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one amount is selected at a time
                    for (int i = 0; i < llPackets.getChildCount(); i++) {
                        // Deselects all children first. For example, tapping the third amount
                        // after the first leaves only the third selected.
                        llPackets.getChildAt(i).setSelected(false);
                    }
                    tvPacket.setSelected(true);
                    selectedPacket = packet;
                }
            });
            llPackets.addView(tvPacket);
        }
    }

    private void withdraw() {
        // Without a chosen amount, nothing is sent and the toast asks for one.
        if (selectedPacket == null) {
            ToastUtils.show("请选择提现金额");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("packet_id", selectedPacket.packetId);
        params.put("pieces_id", selectedPacket.piecesId);
        new ApiRequest("/wallet/withdraw").post(params, new SimpleJsonResponseHandler() {
            @Override
            public void success() {
                ToastUtils.show("提现申请已提交");
                // Reloading refreshes the balance and amounts after the request and clears
                // selectedPacket, so another withdrawal needs a fresh choice.
                loadData();
            }
        });
    }
}
