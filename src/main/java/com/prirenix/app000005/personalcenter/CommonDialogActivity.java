/*
 * Shows a dialog-styled screen whose image, title, body and two buttons all come from intent
 * string extras. Any part whose extra is empty is hidden. Each button opens its own optional
 * schema through PushHelper and then closes the screen. The close icon only closes it. onCreate
 * must store the extras before calling initViews, because initViews reads them to decide what to
 * show.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

public class CommonDialogActivity extends BaseActivity {
    String picUrl;
    String title;
    String content;
    String yesText;
    String noText;
    String yesSchema;
    String noSchema;

    ImageView dialogImage;
    TextView titleText;
    TextView contentText;
    TextView yesButton;
    TextView noButton;
    View splitLine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android only accepts requestWindowFeature before content is added to the window. Moving
        // this after setContentView would throw at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_common);
        setDefaultStyleEnabled(false);

        // getStringExtra returns null for a missing key. The TextUtils.isEmpty checks in initViews
        // treat that the same as an empty string.
        picUrl = getIntent().getStringExtra("pic");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        yesText = getIntent().getStringExtra("yesText");
        noText = getIntent().getStringExtra("noText");
        yesSchema = getIntent().getStringExtra("yesSchema");
        noSchema = getIntent().getStringExtra("noSchema");

        initViews();
    }

    private void initViews() {
        dialogImage = findViewById(R.id.iv_dialog);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        yesButton = findViewById(R.id.tv_yes);
        noButton = findViewById(R.id.tv_no);
        splitLine = findViewById(R.id.v_split);

        // Closing through the icon never opens either schema.
        findViewById(R.id.iv_close).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });

        // With no picture URL the image is removed from the layout (GONE), so it takes no space.
        if (TextUtils.isEmpty(picUrl)) {
            dialogImage.setVisibility(View.GONE);
        } else {
            dialogImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage2(dialogImage, picUrl);
        }
        setTextOrHide(titleText, title);
        setTextOrHide(contentText, content);
        setTextOrHide(yesButton, yesText);
        setTextOrHide(noButton, noText);
        // The divider only makes sense between two buttons. For example, yesText "OK" with noText
        // null shows just the yes button and hides the line.
        if (TextUtils.isEmpty(yesText) || TextUtils.isEmpty(noText)) {
            splitLine.setVisibility(View.GONE);
        }

        noButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The schema is optional. The screen finishes whether or not a link was opened.
                if (!TextUtils.isEmpty(noSchema)) {
                    PushHelper.openSchema(CommonDialogActivity.this, noSchema);
                }
                finish();
            }
        });
        yesButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (!TextUtils.isEmpty(yesSchema)) {
                    PushHelper.openSchema(CommonDialogActivity.this, yesSchema);
                }
                finish();
            }
        });
    }

    /**
     * Parses s as HTML so the extras may carry markup. An empty or null string hides the view.
     * Otherwise visibility is left as the layout set it.
     */
    private void setTextOrHide(TextView textView, String s) {
        if (TextUtils.isEmpty(s)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Html.fromHtml(s));
        }
    }

}
