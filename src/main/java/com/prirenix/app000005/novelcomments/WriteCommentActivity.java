/*
 * Collects a star rating and comment text for a novel and posts them to the comment add endpoint.
 * The publish button's color tracks whether a rating above zero and non-empty text are both
 * present, and the same check gates the request. A user who is not logged in is sent to
 * LoginActivity first, and this screen closes if login does not return OK. On success it sets
 * RESULT_OK and finishes. It first opens NovelCommentsActivity on the all list unless the activity
 * just below it in ActivityHolder's stack is already one.
 */
package com.prirenix.app000005.novelcomments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.ActivityHolder;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reward.bean.CommentAddResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 写书评页
 */

public class WriteCommentActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        RatingBar.OnRatingBarChangeListener {

    /**
     * Keys used to read the launching intent; NovelCommentsActivity sends its values with matching
     * literal keys.
     */
    public static final String EXTRA_NOVEL_NAME = "NOVEL_NAME";
    public static final String EXTRA_COVER_URL = "COVER_URL";
    public static final String EXTRA_AUTHOR = "AUTHOR";
    public static final String EXTRA_NOVEL_RATING = "NOVEL_RATING";

    private static final int REQUEST_CODE_LOGIN = 1;

    private RatingBar ratingBar;
    private EditText editText;
    private TextView lengthTextView;
    private TextView rightTextView;
    private ImageView coverImageView;
    private TextView novelNameTextView;
    private TextView authorTextView;

    private String novelId;
    private String coverUrl;
    private String novelName;
    private String author;
    /**
     * Not displayed here; it is only forwarded when this screen opens the comment list.
     */
    private float novelRating;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_comments_write_comment_activity);

        TextView textView = findViewById(R.id.common_title_bar_left_text_view);
        textView.setText("取消");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);

        ((TextView)findViewById(R.id.common_title_bar_title_text_view)).setText("书评");

        rightTextView = findViewById(R.id.common_title_bar_right_text_view);
        rightTextView.setText("发表");
        rightTextView.setOnClickListener(this);
        rightTextView.setTextColor(getResources().getColor(R.color.c_999999));
        rightTextView.setVisibility(View.VISIBLE);

        ratingBar = findViewById(R.id.write_comment_rating_bar);
        // Only whole stars can be chosen, so star_num is sent in the form "4.0".
        ratingBar.setStepSize(1.0f);
        ratingBar.setOnRatingBarChangeListener(this);

        editText = findViewById(R.id.write_comment_edit_text);
        editText.addTextChangedListener(this);

        lengthTextView = findViewById(
                R.id.write_comment_available_text_length_text_view);
        coverImageView = findViewById(R.id.write_comment_novel_cover_image_view);
        novelNameTextView = findViewById(R.id.write_comment_novel_name_text_view);
        authorTextView = findViewById(R.id.write_comment_author_text_view);

        // Get passed-in params
        novelId = getIntent().getStringExtra("NOVEL_ID");
        coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);
        novelName = getIntent().getStringExtra(EXTRA_NOVEL_NAME);
        author = getIntent().getStringExtra(EXTRA_AUTHOR);
        novelRating = getIntent().getFloatExtra(EXTRA_NOVEL_RATING, 0.0f);

        // Set-up novel info
        ImageLoader.loadImage2(coverImageView, coverUrl, R.drawable.common_image_not_loaded_30_40);
        novelNameTextView.setText(novelName);
        authorTextView.setText(author);

        // The form is set up before login is requested, so it is ready if login succeeds;
        // onActivityResult handles the outcome.
        if (!SessionManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including backing out of login, cancels and closes this
        // screen. An OK result leaves the form open.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_text_view:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.common_title_bar_right_text_view:
                // Invalid input only shows a toast, and no request is sent.
                if (!isInputValid()) {
                    ToastUtils.show("请输入评分和评论内容");
                } else {
                    // The loading indicator shown here is hidden in onFinish, whatever the outcome
                    // of the request.
                    showLoading();

                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("novel_id", novelId);
                    // Three stars are sent as "3.0".
                    parameters.put("star_num", Float.toString(ratingBar.getRating()));
                    parameters.put("content", editText.getText().toString());
                    (new ApiRequest("/Comment/add")).post(parameters,
                            new JsonParseReportingHandler<CommentAddResult>() {

                        @Override
                        public void onSuccess(@NonNull CommentAddResult data) {
                            if (!TextUtils.isEmpty(data.message)) {
                                ToastUtils.show(data.message);
                            }

                            //获取当前Activity的上一个Activity，若是NovelCommentsActivity，则不重复创建
                            Activity nextAct = ActivityHolder.getStack().get(ActivityHolder.getStack().size()-2);

                            // A second comment list is not stacked when the user came from one;
                            // that list updates itself through its onActivityResult on RESULT_OK.
                            // A new list is opened with comment type 1 so that it starts on the
                            // all list, where the new comment appears.
                            if(nextAct == null || !(nextAct instanceof NovelCommentsActivity)) {
                                Intent intent = new Intent();
                                intent.setClass(WriteCommentActivity.this, NovelCommentsActivity.class);
                                intent.putExtra("NOVEL_ID", novelId);
                                intent.putExtra(NovelCommentsActivity.EXTRA_COVER_URL, coverUrl);
                                intent.putExtra(NovelCommentsActivity.EXTRA_NOVEL_NAME, novelName);
                                intent.putExtra(NovelCommentsActivity.EXTRA_AUTHOR, author);
                                intent.putExtra(NovelCommentsActivity.EXTRA_NOVEL_RATING, novelRating);
                                intent.putExtra(NovelCommentsActivity.EXTRA_COMMENT_TYPE, 1);
                                startActivity(intent);
                            }

                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Uses the same check as afterTextChanged, so changing either input updates the button
        // color.
        rightTextView.setTextColor(getResources().getColor(isInputValid() ?
                R.color.c_1882ff : R.color.c_999999));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        rightTextView.setTextColor(getResources().getColor(isInputValid() ?
                R.color.c_1882ff : R.color.c_999999));
        // Shows the characters left out of 500; for example, 120 typed characters shows 380.
        lengthTextView.setText(Integer.toString(500 - s.length()));
    }

    private boolean isInputValid() {
        // Needs a rating above zero and at least one character of text; whitespace counts as text.
        return ratingBar.getRating() > 0.0f && editText.getText().length() > 0;
    }
}
