/*
 * Shows the result after a reward has been sent, and lets the user share it or leave a message for
 * the author. onCreate reads the RewardRecord, amount and novel fields written by
 * ChooseRewardMoneyActivity, and initViews fills the labels from them. The record's share data
 * feeds the share button, and its consumptionId ties the posted comment to this reward. A
 * successful comment post closes the screen.
 */
package com.prirenix.app000005.reward;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.reward.bean.CommentAddResult;
import com.prirenix.app000005.reward.bean.RewardRecord;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 打赏成功之后的界面
 */
public class RewardResultActivity extends BaseActivity {

    /**
     * 打赏结果
     */
    RewardRecord rewardResult;
    /**
     * 打赏金额
     */
    int rewardedMoney;
    EditText commentInput;
    TextView commentNumText;
    TextView submitText;

    String novelName = "";
    String novelId = "";
    String novelAuthor = "";



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_result);
        Bundle bundle = getIntent().getExtras();
        // May be null if the extra is missing; the share and submit handlers then do nothing.
        rewardResult = (RewardRecord) bundle.getSerializable("rewardAddResultObject");
        this.novelName = bundle.getString("novelName");
        this.novelId = bundle.getString("novelId");
        this.novelAuthor = bundle.getString("novelAuthor");
        rewardedMoney = bundle.getInt("rewardedMoney");
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击空白处使输入法收起
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping the background hides the soft keyboard for the window that holds the
                // tapped view.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        findViewById(R.id.iv_titlebar_back).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_titlebar_share).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (rewardResult != null) {
                    // Shares the title, description, link and picture that the server returned
                    // with the reward record.
                    ShareHelper.getInstance()
                            .shareLinkSimple(RewardResultActivity.this,
                                    rewardResult.share.title,
                                    rewardResult.share.desc,
                                    rewardResult.share.url,
                                    rewardResult.share.pic);
                }
            }
        });

        TextView rewardedText = findViewById(R.id.tv_rewarded_text);
        rewardedText.setText(String.format(Locale.CHINA, "已成功打赏%d书豆", rewardedMoney));

        TextView commentTitle = findViewById(R.id.tv_comment_title);
        commentTitle.setText(String.format(Locale.CHINA, "寄语《%s》作者%s:", novelName, novelAuthor));

        commentInput = findViewById(R.id.et_comment_content);
        commentNumText = findViewById(R.id.tv_comment_num);
        submitText = findViewById(R.id.tv_submit);

        commentInput.setHint(String.format(Locale.CHINA, "支持《%s》！期待精彩后续！！", novelName));
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 500, e.g. 12 characters gives "12/500".
                commentNumText.setText(editable.length() + "/500");
            }
        });

        submitText.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                //点击提交评论按钮
                if (rewardResult == null) {
                    return;
                }
                Map<String, String> parameters = new HashMap<>();
                parameters.put("novel_id", novelId);
                // consumptionId links the comment to the reward transaction returned by
                // /reward/add.
                parameters.put("consumption_id", rewardResult.consumptionId);
                // An empty box posts the hint text instead, so submitting with no input still
                // sends a message naming the novel.
                parameters.put("content", TextUtils.isEmpty(commentInput.getText().toString()) ?
                        commentInput.getHint().toString() : commentInput.getText().toString());
                new ApiRequest("/Comment/add").post(parameters, new JsonParseReportingHandler<CommentAddResult>() {
                    @Override
                    public void onSuccess(@NonNull CommentAddResult data) {
                        // The server message, if any, is shown as a toast before the screen
                        // closes.
                        if (!TextUtils.isEmpty(data.message)) {
                            ToastUtils.show(data.message);
                        }
                        finish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading indicator is shown when the request starts and hidden when
                        // it finishes, whether it succeeded or failed.
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
            }
        });
    }


}
