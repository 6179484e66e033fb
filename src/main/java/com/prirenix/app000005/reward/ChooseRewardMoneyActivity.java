/*
 * Shows a sheet where the user picks a reward amount for a novel, checks it against the coin
 * balance in SessionManager, and either sends the reward or opens the recharge page. The starting
 * Intent extras set the novel fields, the source code `from` and the amount to preselect.
 * initViews wires the amount cards through onClick, which keeps exactly one card checked and
 * updates selectedMoney. A successful /reward/add call passes the returned RewardRecord and novel
 * fields to RewardResultActivity. The screen registers on EventBus, so each UserUpdateEvent
 * redraws the text, balance and button label.
 */
package com.prirenix.app000005.reward;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.account.bean.UserUpdateEvent;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.StringUtil;
import com.prirenix.app000005.reward.bean.RewardRecord;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 选择金额界面
 */
public class ChooseRewardMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 跳转来自小说详情页的标示
     */
    public static final int FROM_BOOK_DETAIL = 1;

    /**
     * 跳转来自读文页的标示
     */
    public static final int FROM_READ_VIEW = 2;

    /**
     * 跳转来自漫画阅读器，统计参数为 off
     */
    public static final int FROM_COMIC_READER_OFF = 3;

    /**
     * 跳转来自漫画阅读器，统计参数为 on
     */
    public static final int FROM_COMIC_READER_ON = 4;

    TextView mineMoneyText;

    TextView contentText;

    CheckedTextView money200View;

    CheckedTextView money500View;

    CheckedTextView money1000View;

    CheckedTextView money2000View;

    CheckedTextView money10000View;

    CheckedTextView money50000View;

    TextView confirmButton;

    /**
     * Source screen, compared against the FROM_* constants only to choose which analytics events
     * to log; other values log nothing.
     */
    int from;

    /**
     * Amount to preselect on entry; it only takes effect when it equals one of the six card
     * amounts handled in initViews.
     */
    int chooseMoney;
    String novelName = "";
    String novelId = "";
    String novelAuthor = "";
    /**
     * 选中的金额
     */
    int selectedMoney = 200;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_reward_money);
        // Assumes the Intent carries extras; a missing string key gives null, which replaces the
        // "" defaults above.
        Bundle bundle = getIntent().getExtras();
        this.novelName = bundle.getString("novelName");
        this.novelId = bundle.getString("novelId");
        this.novelAuthor = bundle.getString("novelAuthor");
        this.from = bundle.getInt("from");
        this.chooseMoney = bundle.getInt("chooseMoney");
        // initViews must run before refreshContent, because refreshContent writes into views that
        // initViews looks up.
        initViews();
        refreshContent();
        // Registered before the user-info refresh is requested, so a UserUpdateEvent posted once
        // it completes reaches onEventMainThread and redraws the balance.
        EventBus.getDefault().register(this);
        SessionManager.getInstance().refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps EventBus from delivering user updates to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.rl_choose_money_bg).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                //点击空白处
                finish();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                //点击关闭按钮
                finish();
            }
        });

        contentText = findViewById(R.id.tv_content);
        mineMoneyText = findViewById(R.id.tv_mine_money);
        money200View = findViewById(R.id.ctv_money_200);
        money500View = findViewById(R.id.ctv_money_500);
        money1000View = findViewById(R.id.ctv_money_1000);
        money2000View = findViewById(R.id.ctv_money_2000);
        money10000View = findViewById(R.id.ctv_money_10000);
        money50000View = findViewById(R.id.ctv_money_50000);

        // All six cards share this activity's onClick, which tells them apart by view id.
        money200View.setOnClickListener(this);
        money500View.setOnClickListener(this);
        money1000View.setOnClickListener(this);
        money2000View.setOnClickListener(this);
        money10000View.setOnClickListener(this);
        money50000View.setOnClickListener(this);

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                //点击打赏按钮
                if (SessionManager.getInstance().getUserData().egold >= selectedMoney) {
                    //余额足够
                    new AlertDialog.Builder(ChooseRewardMoneyActivity.this, 3)
                            .setMessage(String.format(Locale.CHINA, "打赏 %d 书豆", selectedMoney))
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The reward request sends only the novel id and the amount as
                                    // a decimal string, e.g. "500".
                                    Map<String, String> params = new HashMap<>();
                                    params.put("novel_id", novelId);
                                    params.put("amount", "" + selectedMoney);
                                    new ApiRequest("/reward/add").get(params, new JsonParseReportingHandler<RewardRecord>() {
                                        @Override
                                        public void onSuccess(@NonNull RewardRecord data) {
                                            // Success events are logged per source; the two comic
                                            // sources log the same event and differ only in the
                                            // "off"/"on" value.
                                            if (from == FROM_BOOK_DETAIL) {
                                                MobclickAgent.onEvent(ChooseRewardMoneyActivity.this,
                                                        "BOOK_DETAIL_REWARD_SUCCESS");
                                            } else if (from == FROM_READ_VIEW) {
                                                MobclickAgent.onEvent(ChooseRewardMoneyActivity.this,
                                                        "READ_VIEW_REWARD_SUCCESS");
                                            } else if (from == FROM_COMIC_READER_OFF) {
                                                MobclickAgent.onEvent(ChooseRewardMoneyActivity.this,
                                                        "COMIC_READER_REWARD_SUCCESS",
                                                        "off");
                                            } else if (from == FROM_COMIC_READER_ON) {
                                                MobclickAgent.onEvent(ChooseRewardMoneyActivity.this,
                                                        "COMIC_READER_REWARD_SUCCESS",
                                                        "on");
                                            }

                                            // These keys must match the ones RewardResultActivity
                                            // reads in its onCreate.
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("rewardAddResultObject", data);
                                            bundle.putString("novelName", novelName);
                                            bundle.putString("novelId", novelId);
                                            bundle.putString("novelAuthor", novelAuthor);
                                            bundle.putInt("rewardedMoney", selectedMoney);
                                            ActivityUtils.startActivity(ChooseRewardMoneyActivity.this,
                                                    RewardResultActivity.class, bundle);
                                            //刷新余额
                                            SessionManager.getInstance().refreshUserInfo();
                                            //关闭当前页面
                                            finish();
                                        }
                                    });
                                }
                            })
                            .create()
                            .show();
                    // This event is logged when the confirmation dialog opens, before the user
                    // confirms or cancels; comic sources log nothing here.
                    if (from == FROM_BOOK_DETAIL) {
                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this,
                                "BOOK_DETAIL_CHOOSE_MONEY_YES");
                    } else if (from == FROM_READ_VIEW) {
                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this,
                                "READ_VIEW_CHOOSE_MONEY_YES");
                    }
                } else {
                    //余额不足
                    SessionManager.getInstance().openWebshell(ChooseRewardMoneyActivity.this, new Pair[0]);
                    if (from == FROM_BOOK_DETAIL) {
                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this,
                                "BOOK_DETAIL_CHOOSE_MONEY_RECHARGE");
                    } else if (from == FROM_READ_VIEW) {
                        MobclickAgent.onEvent(ChooseRewardMoneyActivity.this,
                                "READ_VIEW_CHOOSE_MONEY_RECHARGE");
                    }
                }
            }
        });

        //设置进来默认选中的值
        switch (chooseMoney) {
            // performClick goes through onClick, so the card is checked and selectedMoney and the
            // button label are set together. confirmButton must already be assigned above, since
            // onClick ends by refreshing it.
            case 200 :
                money200View.performClick();
                break;
            case 500 :
                money500View.performClick();
                break;
            case 1000 :
                money1000View.performClick();
                break;
            case 2000 :
                money2000View.performClick();
                break;
            case 10000 :
                money10000View.performClick();
                break;
            case 50000 :
                money50000View.performClick();
                break;
        }
    }

    /**
     * 刷新文案及余额
     */
    private void refreshContent() {
        // When either name or author is empty, the thank-you text from the layout is left as it
        // is.
        if (!StringUtil.isEmpty(novelName) && !StringUtil.isEmpty(novelAuthor)) {
            contentText.setText(String.format(Locale.CHINA, "《%s》作者%s感谢您的支持，我会快点更新哒！",
                    novelName, novelAuthor));
        }
        refreshBalance();
        refreshConfirmButton();
    }

    /**
     * 刷新余额
     */
    private void refreshBalance() {
        // Shows the balance cached in SessionManager, not a fresh server value.
        mineMoneyText.setText(String.format(Locale.CHINA, "书豆余额 %d",
                SessionManager.getInstance().getUserData().egold));
    }

    /**
     * 根据余额是否足够显示不同的按钮文案
     */
    private void refreshConfirmButton() {
        // Uses the same threshold as the confirm click handler, so the label matches the action
        // taken when both see the same balance; an equal balance counts as enough.
        if (SessionManager.getInstance().getUserData().egold >= selectedMoney) {
            //余额足够
            confirmButton.setText("确定打赏");
        } else {
            //余额不足
            confirmButton.setText("余额不足 去充值");
        }
    }

    /**
     * 刷新信息的event
     * @param event 信息更新的event
     */
    public void onEventMainThread(UserUpdateEvent event) {
        // Refreshes text, balance and button label together, so a changed balance can also flip
        // the button between reward and recharge.
        refreshContent();
    }

    @Override
    public void onClick(View view) {
        // All cards are cleared first, so at most one stays checked after the switch.
        money200View.setChecked(false);
        money500View.setChecked(false);
        money1000View.setChecked(false);
        money2000View.setChecked(false);
        money10000View.setChecked(false);
        money50000View.setChecked(false);

        // A view id outside the six cards leaves every card unchecked and keeps the previous
        // selectedMoney.
        switch (view.getId()) {
            case R.id.ctv_money_200 :
                money200View.setChecked(true);
                selectedMoney = 200;
                break;
            case R.id.ctv_money_500 :
                money500View.setChecked(true);
                selectedMoney = 500;
                break;
            case R.id.ctv_money_1000 :
                money1000View.setChecked(true);
                selectedMoney = 1000;
                break;
            case R.id.ctv_money_2000 :
                money2000View.setChecked(true);
                selectedMoney = 2000;
                break;
            case R.id.ctv_money_10000 :
                money10000View.setChecked(true);
                selectedMoney = 10000;
                break;
            case R.id.ctv_money_50000 :
                money50000View.setChecked(true);
                selectedMoney = 50000;
                break;
        }

        // The label is recomputed because the new amount may now be above or below the balance.
        refreshConfirmButton();
    }

}
